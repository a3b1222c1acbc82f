/*
 * Builds a seven-page weekly schedule pager for one channel. Each position maps to a FragmentDay
 * created with the channel ID and an English weekday name, starting on Monday. Page titles come
 * from a resource day array, so the title index is shifted to line up with the pages.
 */
package lk.bhasha.mobitv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import lk.bhasha.mobitv.R;
import lk.bhasha.mobitv.fragment.FragmentDay;

/**
 * Pager adapter with one FragmentDay page per weekday for a channel
 */
public class SchedulePagerAdapter extends FragmentPagerAdapter {
final int PAGE_COUNT = 7;
final int ChannelID;
final Context context;

public SchedulePagerAdapter(FragmentManager fm, Context context, int ChannelID) {
		super(fm);
		this.context = context;

		this.ChannelID=ChannelID;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 6 fall through every case and return null; getCount keeps the
		// pager within that range.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new FragmentDay(ChannelID,"Monday");
			break;
		case 1:
			fragment = new FragmentDay(ChannelID,"Tuesday");
			break;
		case 2:
			fragment = new FragmentDay(ChannelID,"Wednesday");
			break;
		case 3:
			fragment = new FragmentDay(ChannelID,"Thursday");
			break;
		case 4:
			fragment = new FragmentDay(ChannelID,"Friday");
			break;
		case 5:
			fragment = new FragmentDay(ChannelID,"Saturday");
			break;
		case 6:
			fragment = new FragmentDay(ChannelID,"Sunday");
			break;
		}
		return fragment;
	}
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	/**
	 * The weekday of the page: days_full starts on Sunday, the pages on Monday.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Worked example: position 0 (Monday) reads index 1, and position 6 (Sunday) wraps through
		// (6 + 1) % 7 to index 0.
		return context.getResources().getStringArray(R.array.days_full)[(position + 1) % PAGE_COUNT];
	}

}
