package de.talnolor.hci.options;

import de.talnolor.hci.config.HciConfig;

/**
 * The HciConfig a trip request builder is made with.
 */
public class RequestOptions extends HciConfig {
}
