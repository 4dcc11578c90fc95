/*
 * Supplies blog wording and feed code 5006; unlike the article and bulletin builders, its shared
 * string starts with a space.
 */
package in.ispg.ollco.Adapter;

import in.ispg.ollco.interfaces.ArticleBlogBuilder;

public class BlogBuilder implements ArticleBlogBuilder {

	@Override
	public String getSharedString() {
		return " shared a blog";
	}

	@Override
	public int getFeedCode() {
		return 5006;
	}

	@Override
	public String getPostedString() {
		return "posted a blog";

	}

}
