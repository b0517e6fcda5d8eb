package blink.game.fingerrevolution;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f05000e;
        public static final int blue=0x7f050010;
        public static final int blue2=0x7f050012;
        public static final int brown1=0x7f050000;
        public static final int brown2=0x7f050001;
        public static final int dark_blue=0x7f050011;
        public static final int dark_grey=0x7f05000d;
        public static final int grey=0x7f05000c;
        public static final int grey03=0x7f050004;
        public static final int grey05=0x7f050003;
        public static final int orange1=0x7f050007;
        public static final int pink=0x7f05000a;
        public static final int pink2=0x7f05000b;
        public static final int red=0x7f050008;
        public static final int red2=0x7f050009;
        public static final int tan=0x7f050002;
        public static final int white=0x7f05000f;
        public static final int yellow1=0x7f050005;
        public static final int yellow2=0x7f050006;
    }
    public static final class drawable {
        public static final int arrows_background=0x7f020000;
        public static final int blank_arrow=0x7f020001;
        public static final int custom_button=0x7f020002;
        public static final int dance_background=0x7f020003;
        public static final int dance_background2=0x7f020004;
        public static final int dancebackground=0x7f020005;
        public static final int down_arrow=0x7f020006;
        public static final int down_arrow_flash=0x7f020007;
        public static final int down_arrow_move_old=0x7f020008;
        public static final int down_arrow_pad=0x7f020009;
        public static final int left_arrow=0x7f02000a;
        public static final int left_arrow_flash=0x7f02000b;
        public static final int left_arrow_pad=0x7f02000c;
        public static final int lettera=0x7f02000d;
        public static final int letterb=0x7f02000e;
        public static final int letterc=0x7f02000f;
        public static final int letterd=0x7f020010;
        public static final int letterf=0x7f020011;
        public static final int level_background=0x7f020012;
        public static final int level_eight=0x7f020013;
        public static final int level_five=0x7f020014;
        public static final int level_four=0x7f020015;
        public static final int level_nine=0x7f020016;
        public static final int level_one=0x7f020017;
        public static final int level_seven=0x7f020018;
        public static final int level_six=0x7f020019;
        public static final int level_three=0x7f02001a;
        public static final int level_two=0x7f02001b;
        public static final int lock=0x7f02001c;
        public static final int playbutton=0x7f02001d;
        public static final int right_arrow=0x7f02001e;
        public static final int right_arrow_flash=0x7f02001f;
        public static final int right_arrow_pad=0x7f020020;
        public static final int up_arrow=0x7f020021;
        public static final int up_arrow_flash=0x7f020022;
        public static final int up_arrow_pad=0x7f020023;
        public static final int up_arrow_pad_old=0x7f020024;
    }
    public static final class id {
        public static final int Button01=0x7f07000f;
        public static final int Button02=0x7f070010;
        public static final int ButtonView01=0x7f07000e;
        public static final int ImageView01=0x7f07000d;
        public static final int ScrollView01=0x7f070011;
        public static final int TextView01=0x7f07000c;
        public static final int TextView02=0x7f070012;
        public static final int goproButon=0x7f07000a;
        public static final int levelEight=0x7f070008;
        public static final int levelFive=0x7f070005;
        public static final int levelFour=0x7f070004;
        public static final int levelNine=0x7f070009;
        public static final int levelOne=0x7f070001;
        public static final int levelSeven=0x7f070007;
        public static final int levelSix=0x7f070006;
        public static final int levelThree=0x7f070003;
        public static final int levelTwo=0x7f070002;
        public static final int options_table=0x7f070000;
        public static final int start_button=0x7f07000b;
    }
    public static final class layout {
        public static final int levels=0x7f030000;
        public static final int main=0x7f030001;
        public static final int score_dialog=0x7f030002;
    }
    public static final class raw {
        public static final int bang2=0x7f040000;
        public static final int boom_boom_dollar=0x7f040001;
        public static final int cotton_eye_joe=0x7f040002;
        public static final int kung_fu_fighting_mbm=0x7f040003;
        public static final int la_bamba=0x7f040004;
        public static final int pink_dinosaur=0x7f040005;
        public static final int senorita_sm=0x7f040006;
        public static final int thats_the_way_ili=0x7f040007;
        public static final int tubthumping=0x7f040008;
        public static final int video_killed_the_radio_star=0x7f040009;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int level_prompt=0x7f060001;
        public static final int song_prompt=0x7f060002;
        public static final int time_prompt=0x7f060003;
        public static final int lang_prompt=0x7f060004;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView[] = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
    }
}
