package de.talnolor.app.messages;

import de.talnolor.app.config.messages.MessageTag;

/**
 * Collects the tags of one container while the mapping is parsed.
 */
class ContainerBuilder {

    private final MessageContainer container = new MessageContainer();

    ContainerBuilder(String key) {
        container.key = key;
    }

    void addTag(MessageTag tag) {
        container.tags.add(tag);
    }

    MessageContainer build() {
        return container;
    }
}
