/*
 * Groups a notification's header, lead and parent content, actor, numeric type and attachment as
 * public fields.
 */
package in.ispg.models;

public class NotificationModel {
    public Header Header;
    public LeadContent LeadContent;
    public ParentContent ParentContent;
    public String AdditionalInfo;
    public UserDetails Actor;
    public int NotificationType;
    public String Attachment;
}
