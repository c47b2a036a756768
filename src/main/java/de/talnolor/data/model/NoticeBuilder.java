/*
 * Fills one Notice through chained setters and hands it out with build. Every setter except
 * setConnectionId first checks whether build has been called and throws IllegalStateException if
 * so; setConnectionId gets the same check through addTag whenever its argument is non-null. build
 * returns the same instance on every call, not a copy, so after build the note can no longer be
 * changed through this builder.
 */
package de.talnolor.data.model;

import de.talnolor.data.Descriptor;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;

import java.util.ArrayList;
import java.util.List;

public class NoticeBuilder {
    /**
     * Created in the constructor and filled in place by the setters, so one builder produces
     * exactly one Notice.
     */
    private Notice notice;

    /**
     * Set by build and never reset, so the first build call freezes the builder.
     */
    private boolean built;

    public NoticeBuilder() {
        this.notice = new Notice();
    }

    public Note build() {
        this.built = true;
        return this.notice;
    }

    /**
     * Setter names differ from the Notice getters that read them: setCode feeds getIcon,
     * setShortText feeds getCategory, setLongText feeds getSummary, setUrl feeds getDetail,
     * setLabel feeds getHeader and setId feeds getBody.
     */
    public NoticeBuilder setCode(String icon) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.code = icon;
        return this;
    }

    public NoticeBuilder setShortText(String category) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.shortText = category;
        return this;
    }

    public NoticeBuilder setLongText(String summary) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.longText = summary;
        return this;
    }

    public NoticeBuilder setUrl(String detail) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.url = detail;
        return this;
    }

    public NoticeBuilder setLabel(String header) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.label = header;
        return this;
    }

    public NoticeBuilder setId(String body) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.id = body;
        return this;
    }

    public NoticeBuilder setPriority(int priority) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.priority = priority;
        return this;
    }

    /**
     * Sets the color of this notice. Non-zero colors without an alpha-value
     * get an alpha value of {@code 0xff}; {@code 0} is kept as it is.
     */
    public NoticeBuilder setColor(int color) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }

        // Only colors whose top byte is all zero get it filled: 0x00ff00 becomes 0xff00ff00,
        // 0x80123456 keeps its own alpha, and 0 stays 0.
        if (color != 0 && (color & 0xff000000) == 0) {
            color |= 0xff000000;
        }

        notice.level = color;
        return this;
    }

    public NoticeBuilder setImportant(boolean important) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.important = important;
        return this;
    }

    public NoticeBuilder setDates(Location2 startDate, Location2 endDate) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.startDate = startDate;
        notice.endDate = endDate;
        return this;
    }

    public NoticeBuilder setValidity(Descriptor validity) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        notice.validity = validity;
        return this;
    }

    public NoticeBuilder setIconUrls(List<String> icons, List<String> iconUrls) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        // Both lists must be given or both left null, and given lists must be the same size; sizes
        // 2 and 3, or a list paired with null, throw IllegalArgumentException.
        if ((icons != null && iconUrls == null) || (icons == null && iconUrls != null)
                || (icons != null && iconUrls != null && icons.size() != iconUrls.size())) {
            throw new IllegalArgumentException("url arrays do not fit in size");
        }
        if (icons != null) {
            // Each list is copied into a new ArrayList, so later changes to the caller's lists do
            // not reach the note; when both are null, both become empty lists and getSeverity
            // reports 0.
            notice.iconUrls = new ArrayList<String>(icons);
        } else {
            notice.iconUrls = new ArrayList<String>();
        }
        if (iconUrls != null) {
            notice.iconLinks = new ArrayList<String>(iconUrls);
        } else {
            notice.iconLinks = new ArrayList<String>();
        }
        return this;
    }

    /**
     * Sets the message group.
     *
     * @param messageGroup
     *         the message group; {@code null} leaves the current group unchanged
     * @return this instance
     */
    public NoticeBuilder setMessageGroup(TalnolorDataTypes.MessageGroup messageGroup) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        if (messageGroup != null) {
            this.notice.messageGroup = messageGroup;
        }
        return this;
    }

    /**
     * The id of the connection the message belongs to is kept as one of the note's tags; null adds
     * nothing.
     */
    public NoticeBuilder setConnectionId(String connectionId) {
        // A null id skips addTag entirely, so it neither adds a tag nor triggers the built check.
        if (connectionId != null) {
            addTag(connectionId);
        }
        return this;
    }

    public NoticeBuilder addTag(String tag) {
        if (this.built) {
            throw new IllegalStateException("instance already built");
        }
        // Tags go into a HashSet, so adding the same tag twice keeps one copy.
        this.notice.tags.add(tag);
        return this;
    }
}
