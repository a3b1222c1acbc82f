{
 "channels": [
  {
   "channel_id": "1",
   "name_en": "Rupavahini",
   "name_si": "රූපවාහිනී",
   "default": "http://stream.tvguide.example/live/rupavahini/playlist.m3u8",
   "flash": "",
   "m3u8": "http://stream.tvguide.example/live/rupavahini/playlist.m3u8",
   "rtsp": ""
  },
  {
   "channel_id": "2",
   "name_en": "ITN",
   "name_si": "අයි.ටී.එන්",
   "default": "http://stream.tvguide.example/live/itn/playlist.m3u8",
   "flash": "",
   "m3u8": "http://stream.tvguide.example/live/itn/playlist.m3u8",
   "rtsp": ""
  },
  {
   "channel_id": "3",
   "name_en": "Derana",
   "name_si": "දෙරණ",
   "default": "http://stream.tvguide.example/live/derana/playlist.m3u8",
   "flash": "",
   "m3u8": "http://stream.tvguide.example/live/derana/playlist.m3u8",
   "rtsp": ""
  },
  {
   "channel_id": "4",
   "name_en": "Hiru TV",
   "name_si": "හිරු ටීවී",
   "default": "http://stream.tvguide.example/live/hiru/playlist.m3u8",
   "flash": "",
   "m3u8": "http://stream.tvguide.example/live/hiru/playlist.m3u8",
   "rtsp": ""
  },
  {
   "channel_id": "5",
   "name_en": "Sirasa TV",
   "name_si": "සිරස ටීවී",
   "default": "http://stream.tvguide.example/live/sirasa/playlist.m3u8",
   "flash": "",
   "m3u8": "http://stream.tvguide.example/live/sirasa/playlist.m3u8",
   "rtsp": ""
  },
  {
   "channel_id": "6",
   "name_en": "Swarnavahini",
   "name_si": "ස්වර්ණවාහිනී",
   "default": "http://stream.tvguide.example/live/swarnavahini/playlist.m3u8",
   "flash": "",
   "m3u8": "http://stream.tvguide.example/live/swarnavahini/playlist.m3u8",
   "rtsp": ""
  }
 ]
}
