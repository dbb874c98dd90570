/*
 * Holds integer resource ids in three groups: attribute ids, styleable arrays with index constants
 * into them, and view ids. Each styleable array lists attribute ids. Each Name_attr constant is
 * the position of that attribute in the Name array, so a lookup reads the array element at that
 * index. The 2130837… entries inside the arrays repeat values declared in AttrIds.
 */
package resources;

public final class ResourceIds {

    /**
     * These values also appear inside the StyleableIds arrays, so changing one here without the
     * matching array entry leaves the two out of step.
     */
    public static final class AttrIds {
        public static final int alpha = 2130837549;
        public static final int font = 2130837638;
        public static final int fontProviderAuthority = 2130837640;
        public static final int fontProviderCerts = 2130837641;
        public static final int fontProviderFetchStrategy = 2130837642;
        public static final int fontProviderFetchTimeout = 2130837643;
        public static final int fontProviderPackage = 2130837644;
        public static final int fontProviderQuery = 2130837645;
        public static final int fontStyle = 2130837646;
        public static final int fontVariationSettings = 2130837647;
        public static final int fontWeight = 2130837648;
        public static final int ttcIndex = 2130837832;
    }

    public static final class StyleableIds {
        public static final int[] ColorStateListItem = new int[]{ 16843173, 16843551, 2130837549 };
        /**
         * Worked example: ColorStateListItem_alpha is 2, and element 2 of ColorStateListItem is
         * 2130837549, the same value as AttrIds.alpha; indexes 0 and 1 pick the first two entries.
         */
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;

        /**
         * The six entries are the six fontProvider ids from AttrIds in declaration order, so
         * FontFamily_fontProviderQuery = 5 selects 2130837645.
         */
        public static final int[] FontFamily = new int[]{ 2130837640, 2130837641, 2130837642, 2130837643, 2130837644, 2130837645 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * Ten entries. Indexes 0 to 4 select the first five ids, and indexes 5 to 9 select AttrIds
         * font, fontStyle, fontVariationSettings, fontWeight and ttcIndex in that order; for
         * example, index 9 gives 2130837832.
         */
        public static final int[] FontFamilyFont = new int[]{ 16844082, 16844083, 16844095, 16844143, 16844144, 2130837638, 2130837646, 2130837647, 2130837648, 2130837832 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        /**
         * Twelve entries, indexed 0 through 11 in array order; inserting an id into the array
         * would shift every later index constant.
         */
        public static final int[] GradientColor = new int[]{ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;

        /**
         * Two entries: color at index 0 and offset at index 1.
         */
        public static final int[] GradientColorItem = new int[]{ 16843173, 16844052 };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
    }

    /**
     * Plain id values with no index constants; declaration order does not follow value order, e.g.
     * tag_transition_group (2131165520) comes after title (2131165528).
     */
    public static final class ViewIds {
        public static final int action_container = 2131165200;
        public static final int action_divider = 2131165202;
        public static final int action_image = 2131165203;
        public static final int action_text = 2131165209;
        public static final int actions = 2131165210;
        public static final int async = 2131165248;
        public static final int blocking = 2131165251;
        public static final int chronometer = 2131165296;
        public static final int forever = 2131165330;
        public static final int icon = 2131165363;
        public static final int icon_group = 2131165365;
        public static final int info = 2131165368;
        public static final int italic = 2131165373;
        public static final int line1 = 2131165376;
        public static final int line3 = 2131165377;
        public static final int normal = 2131165408;
        public static final int notification_background = 2131165409;
        public static final int notification_main_column = 2131165410;
        public static final int notification_main_column_container = 2131165411;
        public static final int right_icon = 2131165435;
        public static final int right_side = 2131165436;
        public static final int text = 2131165523;
        public static final int text2 = 2131165524;
        public static final int time = 2131165527;
        public static final int title = 2131165528;
        public static final int tag_transition_group = 2131165520;
        public static final int tag_unhandled_key_event_manager = 2131165521;
        public static final int tag_unhandled_key_listeners = 2131165522;

    }
}
