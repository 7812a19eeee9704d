/*
 * Holds integer Android resource ids as static fields, grouped by kind into nested holder classes,
 * each with a private constructor. The styleable group pairs int arrays of attribute ids with
 * index constants that give each attribute's position in its array, the form used to read values
 * from the TypedArray returned by obtainStyledAttributes.
 */
package com.taptap.sdk.components.androidx;

public final class AndroidxResourceIds {

    private AndroidxResourceIds() {
    }

    /**
     * Two sets of attribute ids: the corner and border ones collected in
     * styleable.RoundedImageView and the twenty sb_ ones collected in styleable.SwitchButton.
     */
    public static final class attr {

        public static int borderColor = 2130903162;

        public static int borderWidth = 2130903165;

        public static int bottomLeftRadius = 2130903169;

        public static int bottomRightRadius = 2130903171;

        public static int cornerRadius = 2130903387;

        public static int sb_background = 2130904035;

        public static int sb_border_width = 2130904036;

        public static int sb_button_color = 2130904037;

        public static int sb_checked = 2130904038;

        public static int sb_checked_color = 2130904039;

        public static int sb_checkedbutton_color = 2130904040;

        public static int sb_checkline_color = 2130904041;

        public static int sb_checkline_width = 2130904042;

        public static int sb_effect_duration = 2130904043;

        public static int sb_enable_effect = 2130904044;

        public static int sb_shadow_color = 2130904045;

        public static int sb_shadow_effect = 2130904046;

        public static int sb_shadow_offset = 2130904047;

        public static int sb_shadow_radius = 2130904048;

        public static int sb_show_indicator = 2130904049;

        public static int sb_uncheck_color = 2130904050;

        public static int sb_uncheckbutton_color = 2130904051;

        public static int sb_uncheckcircle_color = 2130904052;

        public static int sb_uncheckcircle_radius = 2130904053;

        public static int sb_uncheckcircle_width = 2130904054;

        public static int topLeftRadius = 2130904323;

        public static int topRightRadius = 2130904324;

        private attr() {
        }

    }

    /**
     * Single dimension id, looked up by name like every field here.
     */
    public static final class dimen {

        public static int tap_web_progress_height = 2131100444;

        private dimen() {
        }

    }

    public static final class drawable {

        public static int com_taptap_sdk_ui_bg_list_popupwindow = 2131165320;

        private drawable() {
        }

    }

    /**
     * View and tag ids, public and static for lookup by field name.
     */
    public static final class id {

        public static int adapter = 2131296327;

        public static int adapter_item = 2131296328;

        public static int adapter_recyclerView = 2131296329;

        public static int com_taptap_sdk_common_popupwindow_recyclerview = 2131296410;

        public static int list_adapter_binding = 2131296582;

        private id() {
        }

    }

    public static final class layout {

        public static int com_taptap_sdk_ui_list_popupwindow = 2131492898;

        private layout() {
        }

    }

    public static final class style {

        public static int com_taptap_sdk_ui_common_dialog = 2131952821;

        private style() {
        }

    }

    /**
     * Within each group, index constants start at 0 and rise by one, following the order of values
     * in the array they index.
     */
    public static final class styleable {

        /**
         * Index 0 selects the first entry of RoundedImageView, which holds the same value as
         * attr.borderColor.
         */
        public static int RoundedImageView_borderColor = 0;

        public static int RoundedImageView_borderWidth = 1;

        public static int RoundedImageView_bottomLeftRadius = 2;

        public static int RoundedImageView_bottomRightRadius = 3;

        public static int RoundedImageView_cornerRadius = 4;

        /**
         * topLeftRadius is index 5, and the sixth array entry holds the same value as
         * attr.topLeftRadius, so reading index 5 from the TypedArray returns that attribute.
         */
        public static int RoundedImageView_topLeftRadius = 5;

        public static int RoundedImageView_topRightRadius = 6;

        /**
         * The ids appear in ascending numeric order, which obtainStyledAttributes requires, and
         * each position matches its index constant above.
         */
        public static int[] RoundedImageView = {
            2130903162, 2130903165, 2130903169, 2130903171, 2130903387,
            2130904323, 2130904324
        };

        /**
         * The SwitchButton indices run from 0 to 19, one for each of the twenty ids in the
         * SwitchButton array.
         */
        public static int SwitchButton_sb_background = 0;

        public static int SwitchButton_sb_border_width = 1;

        public static int SwitchButton_sb_button_color = 2;

        public static int SwitchButton_sb_checked = 3;

        public static int SwitchButton_sb_checked_color = 4;

        public static int SwitchButton_sb_checkedbutton_color = 5;

        public static int SwitchButton_sb_checkline_color = 6;

        public static int SwitchButton_sb_checkline_width = 7;

        public static int SwitchButton_sb_effect_duration = 8;

        public static int SwitchButton_sb_enable_effect = 9;

        public static int SwitchButton_sb_shadow_color = 10;

        public static int SwitchButton_sb_shadow_effect = 11;

        public static int SwitchButton_sb_shadow_offset = 12;

        public static int SwitchButton_sb_shadow_radius = 13;

        public static int SwitchButton_sb_show_indicator = 14;

        public static int SwitchButton_sb_uncheck_color = 15;

        public static int SwitchButton_sb_uncheckbutton_color = 16;

        public static int SwitchButton_sb_uncheckcircle_color = 17;

        public static int SwitchButton_sb_uncheckcircle_radius = 18;

        public static int SwitchButton_sb_uncheckcircle_width = 19;

        /**
         * Also in ascending order. SwitchButton_sb_checked is 3, and the entry at position 3 holds
         * the same value as attr.sb_checked.
         */
        public static int[] SwitchButton = {
            2130904035, 2130904036, 2130904037, 2130904038, 2130904039,
            2130904040, 2130904041, 2130904042, 2130904043, 2130904044,
            2130904045, 2130904046, 2130904047, 2130904048, 2130904049,
            2130904050, 2130904051, 2130904052, 2130904053, 2130904054
        };

        private styleable() {
        }

    }

}
