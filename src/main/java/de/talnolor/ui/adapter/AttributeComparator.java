/*
 * Orders notes by the position of their tags in the owner's label provider tag list, so sorting
 * follows the configured tag order; compare casts both arguments to Note and delegates to
 * compareAttributes.
 */
package de.talnolor.ui.adapter;

import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Note;

import java.util.Comparator;
import java.util.List;

class AttributeComparator implements Comparator {

    final AttributeListBuilder owner;

    AttributeComparator(AttributeListBuilder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareAttributes((Note) object1, (Note) object2);
    }

    public int compareAttributes(Note attribute1, Note attribute2) {
        List<MessageTag> labels = owner.labelProvider.getTags();
        MessageTag tagLabel1 = owner.labelProvider.findTag(attribute1);
        MessageTag tagLabel2 = owner.labelProvider.findTag(attribute2);

        return labels.indexOf(tagLabel1) - labels.indexOf(tagLabel2);
    }
}
