/*
 * Supplies the article wording and feed code 5007, which BlogsDelegateAdapter picks when a row's
 * feed code is 5007.
 */
package in.ispg.ollco.Adapter;

import in.ispg.ollco.interfaces.ArticleBlogBuilder;

public class ArticleBulider implements ArticleBlogBuilder {

	@Override
	public String getSharedString() {
		return "shared an article";
	}

	@Override
	public int getFeedCode() {
		return 5007;
	}

	@Override
	public String getPostedString() {
		return "posted an article";

	}

}
