/*
 * Resolves tracking event parameters. It answers only the "provider" key, with the provider name
 * lowercased at construction, and returns null for every other key.
 */
package de.talnolor.ui.view;

import de.talnolor.tracking.event.ParamResolver;

class ProviderParameterProvider implements ParamResolver {
    final DynamicDataGridLayout layout;
    private final String provider;

    /**
     * provider must not be null, because toLowerCase is called on it here.
     */
    public ProviderParameterProvider(DynamicDataGridLayout layout, String provider) {
        this.layout = layout;
        this.provider = provider.toLowerCase();
    }

    @Override
    public String resolve(String search) {
        if ("provider".equals(search)) {
            return provider;
        } else {
            return null;
        }
    }
}
