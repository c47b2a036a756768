/*
 * Abstract base for typed configuration lookups by string key, each getter taking a fallback
 * default. The constructor registers the most recently constructed subclass instance as the shared
 * one that getInstance returns. getInstance returns null until some subclass has been created.
 */
package de.talnolor.app;

public abstract class BaseAppConfig
{
    private static BaseAppConfig instance = null;

    protected BaseAppConfig()
    {
        instance = this;
    }

    public static BaseAppConfig getInstance()
    {
        return instance;
    }

    public abstract double getDouble(String key, double defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract String getString(String key, String defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract String getStringValue(String key);

    public abstract String[] getStringArray(String key, String defSeparator);

    public abstract int getBuildNumber();

    public abstract boolean hasKey(String key);

    public abstract int getFeatureLevel();

    public abstract int getPlatformId();

    public abstract int getDisplayDensity();

    public abstract boolean isOfflineCapable();
}
