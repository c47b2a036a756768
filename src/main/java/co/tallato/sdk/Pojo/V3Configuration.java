package co.tallato.sdk.Pojo;

import co.tallato.sdk.Pass;

import java.util.ArrayList;

/**
 * This is the configuration to determine several parts of how the V3 Ticket is displayed on the screen.
 *
 */
public final class V3Configuration {
    /**
     * Color, header and title fields have no default and stay null until their setters are called.
     */
    private String backgroundColor;
    private String darkerColor;
    private String headerText;
    private String lighterColor;
    private String onTouchColor;
    private String title;
    private String dateFormat;
    private String timeFormat;
    private String numericQtySuffix;
    private boolean showBottomText;
    private boolean useColorsFromV3;
    private boolean useQrCode;
    private boolean showOriginAndDestination;
    private boolean useParentLabels;
    private boolean usePhoto;
    private boolean centerTextAsVenue;
    private boolean numericQtyForSinglePasses;
    private int expirationTypeToDisplay;

    /**
     * Final and never set, so isUseIATA always returns false, and there is no setter.
     */
    private final boolean useIATA = false;
    private ArrayList<Pass> passes;

    public V3Configuration() {
        // Starts as an empty list, so getPasses returns non-null until setPasses is given null.
        passes = new ArrayList<>();
        showBottomText = true;
        useColorsFromV3 = true;
        // Pattern letters: abbreviated month, unpadded day, four-digit year.
        dateFormat = "LLL d, yyyy";
        // 12-hour time with seconds, with the am/pm marker directly after the seconds and no
        // space.
        timeFormat = "h:mm:ssa";
        useQrCode = true;
        showOriginAndDestination = true;
        useParentLabels = false;
        // Default of 1. MainActivity overrides this with 2.
        expirationTypeToDisplay = 1;
        usePhoto = false;
        centerTextAsVenue = false;
        numericQtyForSinglePasses = true;
        // Starts as a non-null value.
        numericQtySuffix = "";
    }

    /***
     Use this to override the background color
     @return color in format, such as #xxxxxx
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isCenterTextAsVenue() {
        return centerTextAsVenue;
    }

    public void setCenterTextAsVenue(boolean centerTextAsVenue) {
        this.centerTextAsVenue = centerTextAsVenue;
    }

    /***
     Use this to override the darker color on the ticket
     @return color in format, such as #xxxxxx
     */
    public String getDarkerColor() {
        return darkerColor;
    }

    public void setDarkerColor(String darkerColor) {
        this.darkerColor = darkerColor;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Use this to select which expiration message you want to show.
     * @return 1 by default
     */
    public int getExpirationTypeToDisplay() {
        return expirationTypeToDisplay;
    }

    public void setExpirationTypeToDisplay(int expirationTypeToDisplay) {
        this.expirationTypeToDisplay = expirationTypeToDisplay;
    }

    /**
     * Use this to change the text that is displayed at the top of the pass
     *
     * @return string
     */
    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /***
     Use this to override the lighter color on the ticket
     @return color in format, such as #xxxxxx
     */
    public String getLighterColor() {
        return lighterColor;
    }

    public void setLighterColor(String lighterColor) {
        this.lighterColor = lighterColor;
    }

    public boolean isNumericQtyForSinglePasses() {
        return numericQtyForSinglePasses;
    }

    /**
     * Writes numericQtyForSinglePasses, the same field isNumericQtyForSinglePasses reads.
     */
    public void setNumericQtyForPasses(boolean numericQtyForSinglePasses) {
        this.numericQtyForSinglePasses = numericQtyForSinglePasses;
    }

    public String getNumericQtySuffix() {
        return numericQtySuffix;
    }

    public void setNumericQtySuffix(String numericQtySuffix) {
        this.numericQtySuffix = numericQtySuffix;
    }

    /***
     Use this to override the on touch color for the button
     @return color in format, such as #xxxxxx
     */
    public String getOnTouchColor() {
        return onTouchColor;
    }

    public void setOnTouchColor(String onTouchColor) {
        this.onTouchColor = onTouchColor;
    }

    public ArrayList<Pass> getPasses() {
        return passes;
    }

    /**
     * Stores the given list itself. Later changes made through either reference show up in both.
     */
    public void setPasses(ArrayList<Pass> passes) {
        this.passes = passes;
    }

    /**
     * Use this to determine if you want to show the bottom text of the V3
     *
     * @return boolean (default: true)
     */
    public boolean isShowBottomText() {
        return showBottomText;
    }

    public void setShowBottomText(boolean showBottomText) {
        this.showBottomText = showBottomText;
    }

    /**
     * Show the Origin and Destination.
     *
     * @return boolean (default true)
     */
    public boolean isShowOriginAndDestination() {
        return showOriginAndDestination;
    }

    public void setShowOriginAndDestination(boolean showOriginAndDestination) {
        this.showOriginAndDestination = showOriginAndDestination;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUseColorsFromV3() {
        return useColorsFromV3;
    }

    public void setUseColorsFromV3(boolean useColorsFromV3) {
        this.useColorsFromV3 = useColorsFromV3;
    }

    /**
     * Use this to determine if you want to use IATA (barcode). Always FALSE.
     *
     * @return boolean
     */
    public boolean isUseIATA() {
        return useIATA;
    }

    /**
     * Use this to determine if you want to use parent labels instead of using child labels.
     *
     * @return boolean (default: false)
     */
    public boolean isUseParentLabels() {
        return useParentLabels;
    }

    public void setUseParentLabels(boolean useParentLabels) {
        this.useParentLabels = useParentLabels;
    }

    /**
     * You can use this feature to show the user's photo.
     *
     * Default is false.
     * @return boolean
     */
    public boolean isUsePhoto() {
        return usePhoto;
    }

    public void setUsePhoto(boolean usePhoto) {
        this.usePhoto = usePhoto;
    }

    /***
     Use this to determine if you want to show the QR Code for the product.
     @return boolean (true by default)
     */
    public boolean isUseQrCode() {
        return useQrCode;
    }

    public void setUseQrCode(boolean useQrCode) {
        this.useQrCode = useQrCode;
    }
}
