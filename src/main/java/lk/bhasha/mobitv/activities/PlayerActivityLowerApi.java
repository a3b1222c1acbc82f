package lk.bhasha.mobitv.activities;

/**
 * The same player, for API 11 and below.
 */
public class PlayerActivityLowerApi extends PlayerActivity {
}
