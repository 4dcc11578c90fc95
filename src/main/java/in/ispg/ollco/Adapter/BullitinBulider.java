/*
 * Supplies bulletin wording and feed code 5021, the third case in BlogsDelegateAdapter's builder
 * switch; both strings capitalise Bulletin.
 */
package in.ispg.ollco.Adapter;

import in.ispg.ollco.interfaces.ArticleBlogBuilder;

public class BullitinBulider implements ArticleBlogBuilder {

	@Override
	public String getSharedString() {
		return "shared a Bulletin";
	}

	@Override
	public int getFeedCode() {
		return 5021;
	}

	@Override
	public String getPostedString() {
		return "posted a Bulletin";

	}

}
