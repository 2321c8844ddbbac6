package com.eldatec.worktimer;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorOnPrimary = 2131034159;
        public static int colorOnSecondary = 2131034160;
        public static int colorOnSurface = 2131034161;
        public static int colorPrimary = 2131034162;
        public static int colorPrimaryVariant = 2131034163;
        public static int colorSecondary = 2131034164;
        public static int colorSecondaryVariant = 2131034165;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int baseline_check_circle_outline_24 = 2131165306;
        public static int baseline_highlight_off_24 = 2131165307;
        public static int baseline_history_24 = 2131165308;
        public static int ic_do_not_disturb = 2131165331;
        public static int ic_drop = 2131165332;
        public static int ic_logo = 2131165336;
        public static int ic_logo_simple = 2131165337;
        public static int ic_more_time = 2131165341;
        public static int ic_redo = 2131165347;
        public static int ic_settings = 2131165349;
    }

    public static final class raw {
        private raw() {
        }

        public static int aboutlibraries = 2131623936;
        public static int drop = 2131623937;
    }

    public static final class string {
        private string() {
        }

        public static int active_fragment_headline = 2131689499;
        public static int app_name = 2131689501;
        public static int break_ratio_label = 2131689509;
        public static int break_ratio_suffix = 2131689510;
        public static int long_break_duration_label = 2131689537;
        public static int more_button_label = 2131689644;
        public static int next_button_label = 2131689714;
        public static int next_state_announcement = 2131689715;
        public static int ongoing_suffix = 2131689717;
        public static int over_suffix = 2131689718;
        public static int pause_button_label = 2131689724;
        public static int remaining_time_header = 2131689727;
        public static int resume = 2131689728;
        public static int short_break_duration_label = 2131689734;
        public static int start = 2131689738;
        public static int stop_button_label = 2131689743;
        public static int stopping_hint = 2131689744;
        public static int unit_text = 2131689750;
        public static int welcome_text = 2131689751;
        public static int work_button_label = 2131689752;
        public static int work_session_duration_label = 2131689753;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131755019;
        public static int EditTextHintAppearance = 2131755305;
        public static int dummie = 2131756243;
    }
}
