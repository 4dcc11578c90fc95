/*
 * Exercises the wizard model with a two-page quiz: a single-choice page keyed by question id 11
 * and a text page keyed 12. The tests check lookup by key, completion after setValue, which data
 * changes reach the shared callbacks, the review items each page adds, and that setChoices appends
 * to the existing options.
 */
package co.dalbeto.libwizardpager.wizard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WizardModelTest {

	private static Answer answer(int id, String title) {
		Answer a = new Answer();
		a.ID = id;
		a.Title = title;
		return a;
	}

	/** A two-question quiz, built as QuizDetails builds its wizard model. */
	private static class QuizModel extends AbstractWizardModel {
		/**
		 * Records each page passed to onPageDataChanged, so tests can see which changes were
		 * announced.
		 */
		final ArrayList<Page> changed = new ArrayList<Page>();
		SingleFixedChoicePage first;
		TextPage second;

		QuizModel() {
			super(null);
		}

		@Override
		protected PageList onNewRootPageList() {
			PageList pages = new PageList();
			ModelCallbacks callbacks = new ModelCallbacks() {
				@Override
				public void onPageDataChanged(Page page) {
					changed.add(page);
				}

				@Override
				public void onPageTreeChanged() {
				}
			};
			first = new SingleFixedChoicePage(callbacks, "Best warm-up?", 11);
			first.setChoices(new ArrayList<Answer>(Arrays.asList(answer(1, "Jog"), answer(2, "Stretch"))));
			second = new TextPage(callbacks, "Your goal", 12);
			pages.add(first);
			pages.add(second);
			return pages;
		}
	}

	@Test
	public void pagesAreFoundByQuestionIdInOrder() {
		QuizModel model = new QuizModel();
		assertEquals(Arrays.asList(model.first, model.second), model.getCurrentPageSequence());
		assertSame(model.second, model.findByKey("12"));
		// 13 is not a question id in this quiz, so the lookup returns null.
		assertNull(model.findByKey("13"));
		assertEquals("Stretch", model.first.getOptionAt(1).Title);
	}

	@Test
	public void answeredPagesCompleteAndReviewTheirValue() {
		QuizModel model = new QuizModel();
		assertFalse(model.first.isCompleted());
		// Only the first page calls notifyDataChanged, so changed ends up holding just that page.
		model.first.setValue("Stretch", 2).notifyDataChanged();
		model.second.setValue("", 0);
		assertTrue(model.first.isCompleted());
		// An empty text answer leaves the text page incomplete.
		assertFalse(model.second.isCompleted());
		assertEquals(Arrays.asList(model.first), model.changed);

		ArrayList<ReviewItem> review = new ArrayList<ReviewItem>();
		for (Page page : model.getCurrentPageSequence()) {
			page.getReviewItems(review);
		}
		// Each page contributes one review item: the choice page first, then the text page.
		assertEquals(2, review.size());
		assertEquals("Best warm-up?", review.get(0).getTitle());
		assertEquals("Stretch", review.get(0).getDisplayValue());
		assertEquals("11", review.get(0).getPageKey());
		assertEquals("", review.get(1).getDisplayValue());
	}

	@Test
	public void choicesAppendAcrossCalls() {
		QuizModel model = new QuizModel();
		model.first.setChoices(new ArrayList<Answer>(Arrays.asList(answer(3, "Row"))));
		// The two choices from setup plus the one appended here give 3.
		assertEquals(3, model.first.getOptionCount());
	}
}
