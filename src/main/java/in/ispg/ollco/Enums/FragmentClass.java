/*
 * Gives each screen that the home activity can open an enum constant carrying a dotted name
 * string, and toString returns that string unchanged. The notification handlers in this package
 * pass a constant such as ARTICLEBLOGSDETAILFRAGMENT or EVENTDETAILFRAGMENT to
 * HomeActivity.loadfragemt along with a Bundle of arguments. Most strings begin with "fragment.",
 * a few begin with "Videos.", "Notification." or "activity.", and LOGOUT holds a bare "logout".
 */
package in.ispg.ollco.Enums;

/**
 * ordinal() and values() follow declaration order, so inserting a constant in the middle of the
 * list shifts the ordinal of every constant after it. Code that stores or compares ordinals
 * instead of names would then see different values.
 */
public enum FragmentClass{
        
        ARTICLEBLOGSDETAILFRAGMENT("fragment.ArticleBlogsDetailFragment"),
        ARTICLESFRAGMENT("fragment.ArticlesFragment"),
        BLOGSFRAGMENT("fragment.BlogsFragment"),
        BULLETINFRAGMENT("fragment.BulletinFragment"),
        COMMENTFRAGMENT("fragment.CommentFragment"),
        CONVERSATIONFRAGMENT("fragment.ConversationFragment"),
        CUSTOMPRIVACYFRAGMENT("fragment.CustomPrivacyFragment"),
        EVENTATTENDIESLISTINGFRAGMENT("fragment.EventAttendiesListingFragment"),
        EVENTDETAILFRAGMENT("fragment.EventDetailFragment"),
        FORUMDETAILFRAGMENT("fragment.ForumDetailFragment"),
        FORUMFRAGMENT("fragment.ForumFragment"),
        FORUMPOSTFRAGMENT("fragment.ForumPostFragment"),
        FRIENDCIRCLEFRAGMENT("fragment.FriendCircleFragment"),
        FRIENDRQUESTLISTING("fragment.FriendRquestListing"),
        FRIENDSLISTING("fragment.FriendsListing"),
        FRIENDSSELECTIONLISTING("fragment.FriendsSelectionListing"),
        LIKEFRAGMENT("fragment.LikeFragment"),
        MENUFRAGMENT("fragment.MenuFragment"),
        MESSAGESFRAGMENT("fragment.MessagesFragment"),
        PHOTOADDFRAGMENT("fragment.PhotoAddFragment"),
        PHOTOSFRAGMENT("fragment.PhotosFragment"),
        PHOTOSGRIDFRAGMENT("fragment.PhotosGridFragment"),
        PHOTOSHAREFRAGMENT("fragment.PhotoShareFragment"),
        PHOTOSLIDEPAGEFRAGMENT("fragment.PhotoSlidePageFragment"),
        POLLADDFRAGMENT("fragment.PollAddFragment"),
        POLLDETAILFRAGMENT("fragment.PollDetailFragment"),
        POLLFRAGMENT("fragment.PollFragment"),
        QUIZTOPICFRAGMENT("fragment.QuizTopicFragment"),
        QUIZDETAILS("fragment.QuizDetails"),
        QUIZLISTINGFRAGMENT("fragment.QuizListingFragment"),
        QUIZRESULTFRAGMENT("fragment.QuizResultFragment"),
        QUIZVIEWANSWERS("fragment.QuizViewAnswers"),
        RECIPIENTSLISTING("fragment.RecipientsListing"),
        SHAREFRAGMENT("fragment.ShareFragment"),
        STATUSFRAGMENT("fragment.StatusFragment"),
        TITBITSMAINFRAGMENT("fragment.TitbitsMainFragment"),
        USEREVENTSFRAGMENT("fragment.UserEventsFragment"),
        USERPROFILEFRAGMENT("fragment.UserProfileFragment"),
        VIDEODETAILFRAGMENT("Videos.VideoDetailFragment"),
        VIDEODETAILLISTADAPTER("Videos.VideoDetailListAdapter"),
        VIEDOLISTINGFRAGMENT("Videos.ViedoListingFragment"),
        NOTIFICATIONFRAGMENT("Notification.notificationFragment"),
        STATUSDETAILFRAGMENT("fragment.StatusDetailFragment"),
        SEARCHFRAGMENT("fragment.SearchFragment"),
        ABOUTME("fragment.AboutMeFragment"),
        JOBDETAILFRAGMENT("fragment.JobDeatilsFragment"),
        PHOTOSVIEWACTIVITY("activity.PhotosViewActivity"),
        /**
         * This is the only entry whose string has no dotted prefix, so it cannot be handled as a
         * package-qualified name the way the other strings can.
         */
        LOGOUT("logout"),
        ARTICLEADDFRAGMENT("fragment.ArticleAddFragment"),
        BLOGADDFRAGMENT("fragment.BlogAddFragment"),
        BULLETINADDFRAGMENT("fragment.BulletinAddFragment"),
        GROUPLISTING("fragment.GroupListingFragment"),
        GROUPFEEDSFRAGMENT("fragment.GroupFeedsFragment"),
        GROUPDETAILFRAGMENT("fragment.GroupDetailFragment"),
        PAGELISTINGFRAGMENT("fragment.PageListingFragment"),
        PAGEFEEDSFRAGMENT("fragment.PageFeedsFragment"),
        CIRCLELISTINGFRAGMENT("fragment.CircleListingFragment"),
        CIRCLEFEEDSFRAGMENT("fragment.CircleFeedsFragment"),
        ALBUMADDFRAGMENT("fragment.AlbumAddFragment"),
        FINDFRIENDSLISTING("fragment.FindFriendsListing"),
        PROFILEPHOTOFRAGMENT("fragment.ProfilePhotoFragment"),
        PROFILEINFOEDITFRAGMENT("fragment.ProfileInfoEditFragment"),
        NEARBYEVENTFRAGMENT("fragment.NearByEventsFragment"),
        CREATEEVENTFRAGMENT("fragment.CreateEventFragment");
    
    /**
     * The string is assigned once in the constructor and never reassigned, so each constant's
     * string is fixed for the life of the process. Nothing here makes the strings distinct from
     * one another.
     */
    private final String text;
    
    FragmentClass(String text) {
        this.text = text;
    }
    
    /**
     * Returns the stored string instead of the constant name, so concatenating or logging
     * ARTICLESFRAGMENT yields "fragment.ArticlesFragment". name() still gives the constant name,
     * and valueOf parses constant names, not these strings.
     */
    @Override
    public String toString() {
        return text;
    }
}
