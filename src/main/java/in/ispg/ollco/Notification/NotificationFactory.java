/*
 * Builds a lookup from notification type code to renderer instance once, at construction. init
 * walks the fixed class list from getClasses and checks that each class extends NotoficationItem
 * and carries NotifiactionType. It stores a new instance under every code the annotation lists. A
 * failed check, a code claimed twice, or a class that cannot be created with its no-argument
 * constructor throws a RuntimeException. A bad registration therefore fails when the factory is
 * built, not when a row is drawn.
 */
package in.ispg.ollco.Notification;

import android.support.v4.util.LongSparseArray;

public class NotificationFactory {
	
	private LongSparseArray<NotoficationItem> SparseArray;

	public NotificationFactory() {
		init();
		}
	// Maps every notification type declared in the classes' annotations to an instance of that class
	private void init() {
		SparseArray = new LongSparseArray<NotoficationItem>();
		for (Class<?> clazz : getClasses()) {
			Class<? extends NotoficationItem> baseClass = NotoficationItem.class;
			// Checked before instantiating, so the cast to NotoficationItem below cannot fail.
			if (!baseClass.isAssignableFrom(clazz)) {
				throw new RuntimeException("The class "+clazz.getName()+" is not a subclass of "+NotoficationItem.class.getName());
			}
			NotifiactionType notifiactionType = clazz.getAnnotation(NotifiactionType.class);
			if(notifiactionType == null ) {
				throw new RuntimeException("The class "+clazz.getName()+" should have the annotation NotifiactionType");
			}
			int[] itemtype = notifiactionType.NotifiactionType();
			for (int i = 0; i < itemtype.length; i++) {
				// Codes must be unique across all classes; a second claim on, say, 17 aborts
				// initialization.
				if(SparseArray.get(itemtype[i]) != null) {
					throw new RuntimeException("The item type "+itemtype[i]+" is already defined!");	
				}
				NotoficationItem adapter = null;
				try {
					// Created inside the per-code loop, so a class listing three codes ends up as
					// three separate instances.
					adapter = (NotoficationItem) clazz.newInstance();
				} catch (Exception e) {
					throw new RuntimeException("Error while instanciating "+clazz.getName()+" with default constructor: "+e.getMessage(),e);
				}	
				SparseArray.put(itemtype[i], adapter);
			}
		}
	}
	/**
	 * Returns null for a code that no class claimed; the adapter checks for that.
	 */
	public NotoficationItem getNotificationObject(int NotificationType) {
		return SparseArray.get(NotificationType);
	}
	/**
	 * A renderer takes part only if it is listed here; the annotation alone does not register it.
	 */
	private Class<?>[] getClasses() {
		Class<?>[] classes = { 
				UserFriendsNotifiaction.class,
				UserFamilyAcpt.class,
				UserFamilyReq.class,
				PhotoCommentsNotification.class,
				VideoCommentNotification.class,
				PollResultNotifiaction.class,
				ForumReplyNoitification.class,
				ForumReplycommentsNotification.class,
				PhotoAlbumCommentsNotification.class,
				EventAlbumCommentsNotifiaction.class,
				EventImageCommentsNotification.class,
				BlogcommentsNotification.class,
				ArticleCommentsNotification.class,
				BulletinCommentsNotification.class,
				GroupImageCommentsNotification.class,
				PagePhotoCommentsNotification.class,
				PollCommentsNotification.class,
				PageInvitationNotification.class,
				GroupInvitationNotification.class,
				EventInvitationNotification.class,
				GroupRequestNotification.class,
				EventRequestNotification.class,
				EventAttendingNotification.class,
				EventRequestAcceptNotification.class,
				GroupInviteAcceptNotification.class,
				GroupRequestAcceptNotification.class,				
				EventVideoCommentsNotification.class,
				QuizResultNotification.class,
				UserRelationshipRequestNotification.class,
				UserRelationshipAcceptNotification.class,
				QuizCommentNotification.class,
				WallPostNotification.class,
				PageNotification.class,
				EventNotification.class,
				GroupNotification.class,
				EcardNotification.class,
				PageTitbitNotification.class,
				EventTitbitNotification.class,
				GroupTitbitNotification.class,
				MusicNotification.class,
				PlaylistNotification.class,
				MusicCommentNotication.class,
				ShareNotification.class,
				ShareCommentNotification.class,
				EcardCommentNotification.class,
				RadioStationsNotification.class,
				JobsNotification.class
		};
		
		return classes;
	}
}
