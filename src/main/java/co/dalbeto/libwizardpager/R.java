package co.dalbeto.libwizardpager;

public final class R {

	public static final class color {
		public static final int step_pager_next_tab_color = 0x7f0c0064;

		public static final int step_pager_previous_tab_color = 0x7f0c0065;

		public static final int step_pager_selected_last_tab_color = 0x7f0c0066;

		public static final int step_pager_selected_tab_color = 0x7f0c0067;

		public static final int text_light = 0x7f0c006c;
		public static final int review_green = 0x7f0c005a;		
	}

	public static final class dimen {
		public static final int list_item_height_small = 0x7f080084;

		public static final int list_item_padding_left = 0x7f080085;

		public static final int list_item_padding_right = 0x7f080086;

		public static final int step_pager_tab_height = 0x7f08008f;

		public static final int step_pager_tab_spacing = 0x7f080090;

		public static final int step_pager_tab_width = 0x7f080091;
	}

	public static final class id {

	
		public static final int editTextInput = 0x7f0d0170;

		public static final int your_email = 0x7f0d016f;

		public static final int your_name = 0x7f0d016e;
	}

	public static final class layout {
		public static final int fragment_page = 0x7f030063;

		public static final int fragment_page_customer_info = 0x7f030064;

		public static final int fragment_page_text = 0x7f030065;
		public static final int list_item_review = 0x7f030079;

	}

	public static final class string {
		public static final int hint_your_email = 0x7f070090;
		public static final int hint_your_name = 0x7f070091;

		public static final int label_your_email = 0x7f07009e;

		public static final int label_your_name = 0x7f07009f;
		public static final int review = 0x7f070151;

	}

	public static final class style {
		public static final int WizardFormLabel = 0x7f090022;

		public static final int WizardPageContainer = 0x7f090138;

		public static final int WizardPageTitle = 0x7f090023;
	}
}
