package com.taptap.sdk.profile.androidx;

/**
 * The binding classes in the databinding package look up these ids and layouts. If an id is
 * missing from the layout being bound, bind throws.
 */
public final class ProfileResources {
  private ProfileResources() {
  }

  public static final class id {
    private id() {
    }
    /**
     * These three ids are all required by ActivityUserProfileBinding.
     */
    public static int profile_fragment_container = 2131296726;
    public static int profile_landscape_close = 2131296728;
    public static int profile_portrait_close = 2131296729;
    public static int item_user_profile_achievement_icon = 2131296542;
    public static int item_user_profile_achievement_label_text = 2131296543;
    public static int item_user_profile_achievement_value_text = 2131296544;
    public static int item_user_profile_follow_btn = 2131296545;
    public static int item_user_profile_game_duration_label = 2131296546;
    public static int item_user_profile_game_duration_value = 2131296547;
    public static int ditem_user_profile_leaderboard_dropdown_icon = 2131296449;
    public static int item_user_profile_header_background = 2131296550;
    public static int item_user_profile_header_avatar_iv = 2131296549;
    public static int item_user_profile_header_avatar_container = 2131296548;
    public static int item_user_profile_header_title_bar = 2131296551;
    public static int item_user_profile_header_title_tap_logo = 2131296552;
    public static int item_user_profile_leaderboard_rank_name_container = 2131296555;
    public static int item_user_profile_leaderboard_rank_name = 2131296554;
    public static int item_user_profile_leaderboard_rank_value = 2131296556;
    public static int item_user_profile_header_username = 2131296553;
    public static int user_profile_dialog_container = 2131296969;
    public static int profile_chat_container = 2131296725;
    public static int profile_invite_container = 2131296727;
    public static int profile_unfollow_button = 2131296730;
    public static int profile_unfollow_container = 2131296731;
    public static int btn_confirm = 2131296372;
    public static int btn_cancel = 2131296370;
    /**
     * These four ids carry the same values as com.taptap.sdk.profile.R.id. Both tables must change
     * together or lookups through one of them will miss.
     */
    public static int adapter = 2131296327;
    public static int adapter_recyclerView = 2131296329;
    public static int adapter_item = 2131296328;
    public static int list_adapter_binding = 2131296582;
    /**
     * Required by DialogFragmentUserProfileBinding; the only child it looks up.
     */
    public static int rcv = 2131296759;
  }

  /**
   * Most layouts come in landscape and portrait pairs. Both layouts of a pair must declare the
   * same ids with the same view types, because their bindings look them up identically.
   */
  public static final class layout {
    private layout() {
    }
    public static int activity_user_profile = 2131492895;
    public static int dialog_fragment_user_profile = 2131492924;
    public static int item_user_profile_achievement_landscape = 2131492930;
    public static int item_user_profile_achievement_portrait = 2131492931;
    public static int item_user_profile_follow_button_landscape = 2131492932;
    public static int item_user_profile_follow_button_portrait = 2131492933;
    public static int item_user_profile_game_duration_landscape = 2131492934;
    public static int item_user_profile_game_duration_portrait = 2131492935;
    public static int item_user_profile_header_landscape = 2131492936;
    public static int item_user_profile_header_portrait = 2131492937;
    public static int item_user_profile_leaderboard_landscape = 2131492938;
    public static int item_user_profile_leaderboard_portrait = 2131492939;
    public static int item_user_profile_relation = 2131492940;
    public static int user_profile_unfollow_dialog = 2131493044;
  }

  public static final class style {
    private style() {
    }
    public static int TapSDKTheme_ActivityDialogStyle = 2131952084;
    public static int TapSDKTheme_FullScreenTheme = 2131952085;
  }

  public static final class drawable {
    private drawable() {
    }
    public static int ic_placeholder_user_profile_header = 2131165367;
    public static int ic_placeholder_avatar = 2131165366;
    public static int ic_arrow_dropdown = 2131165345;
    public static int ic_selected = 2131165369;
    public static int ic_leaderboard_close = 2131165358;
    /**
     * Same value as R.drawable.ic_achievement in the profile package.
     */
    public static int ic_achievement = 2131165342;
    public static int ic_achievement_platinum = 2131165343;
    public static int com_taptap_sdk_unfollow_dialog_background = 2131165321;
    public static int com_taptap_sdk_unfollow_dialog_cancal_bg = 2131165322;
    public static int com_taptap_sdk_unfollow_dialog_confirm = 2131165323;
  }
}
