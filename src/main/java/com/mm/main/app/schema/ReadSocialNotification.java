/*
 * ObjectBox entity recording which social notification ids have been read, split into like,
 * comment and follower lists. Each list is stored as one comma-joined string through
 * ListStringConverter, and the cursor uses the same converter when writing. addReadNotification
 * appends unseen ids to the list for a type, and getTotalReadNotification counts them.
 */
package com.mm.main.app.schema;

import com.mm.main.app.config.UrlConfig;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.PropertyConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Entity
public class ReadSocialNotification implements Serializable {
    private final static long serialVersionUID = 7867772295622776142L;

    /**
     * With an assignable id, the caller chooses the id rather than the store.
     */
    @Id(assignable = true)
    long id;

    @Convert(converter = ListStringConverter.class, dbType = String.class)
    List<String> readSocialLikeIds;
    @Convert(converter = ListStringConverter.class, dbType = String.class)
    List<String> readSocialCommentIds;
    @Convert(converter = ListStringConverter.class, dbType = String.class)
    List<String> readSocialFollowerIds;

    /**
     * Every list starts empty rather than null, so the counting and adding methods can call size
     * and contains straight away.
     */
    public ReadSocialNotification() {
        this.readSocialLikeIds = new ArrayList<>();
        this.readSocialCommentIds = new ArrayList<>();
        this.readSocialFollowerIds = new ArrayList<>();
    }

    /**
     * A null type returns the sum of all three lists; for example, 2 likes, 1 comment and 0
     * followers give 3. Any other enum constant returns 0.
     */
    public int getTotalReadNotification(UrlConfig.NotificationType notificationType) {
        if (notificationType == null) {
            return this.readSocialLikeIds.size() + this.readSocialCommentIds.size() + this.readSocialFollowerIds.size();
        }

        List<String> targetedList;
        switch (notificationType) {
            case LIKE:
                targetedList = this.readSocialLikeIds;
                break;
            case COMMENT:
                targetedList = this.readSocialCommentIds;
                break;
            case FOLLOWER:
                targetedList = this.readSocialFollowerIds;
                break;
            default:
                return 0;
        }
        return targetedList.size();
    }

    /**
     * Types other than COMMENT and FOLLOWER go to the like list. A null type throws
     * NullPointerException at the switch.
     */
    public void addReadNotification(UrlConfig.NotificationType notitificationType, List<SocialNotification> socialNotificationList) {
        List<String> targetedList;
        switch (notitificationType) {
            case LIKE:
                targetedList = this.readSocialLikeIds;
                break;
            case COMMENT:
                targetedList = this.readSocialCommentIds;
                break;
            case FOLLOWER:
                targetedList = this.readSocialFollowerIds;
                break;
            default:
                targetedList = this.readSocialLikeIds;
                break;
        }

        for (SocialNotification socialNotification : socialNotificationList) {
            String socialNotificationId = String.valueOf(socialNotification.getSocialMessageId());
            // The contains check keeps ids unique: with ["5"] stored, adding messages 5 and 7
            // leaves ["5", "7"].
            if (!targetedList.contains(socialNotificationId)) {
                targetedList.add(socialNotificationId);
            }
        }
    }

    public static class ListStringConverter implements PropertyConverter<List, String> {
        @Override
        public List convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            if (databaseValue.isEmpty()) {
                return new ArrayList<>();
            } else {
                // copied into a growable list so that read ids can be added after loading
                return new ArrayList<>(Arrays.asList(databaseValue.split(",")));
            }
        }

        @Override
        public String convertToDatabaseValue(List entityProperty) {
            // Every element is followed by a comma, so ["5", "7"] becomes "5,7," and an empty list
            // becomes an empty string.
            if (entityProperty == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String link : (List<String>) entityProperty) {
                sb.append(link);
                sb.append(",");
            }
            return sb.toString();
        }
    }
}
