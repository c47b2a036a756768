package de.talnolor.ui.feedback;

/**
 * One passenger's feedback on a line: the overall rating, the ratings of temperature, cleanness
 * and staff friendliness, and the delay as it was shown.
 */
public class FeedbackItem {

    private final String name;
    private float rating;
    private int temperatureRating;
    private int cleannessRating;
    private int friendlinessRating;
    private String delay;

    /**
     * @param name the line the feedback is about; ratings are kept and looked up by it
     */
    public FeedbackItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getTemperatureRating() {
        return temperatureRating;
    }

    public void setTemperatureRating(int temperatureRating) {
        this.temperatureRating = temperatureRating;
    }

    public int getCleannessRating() {
        return cleannessRating;
    }

    public void setCleannessRating(int cleannessRating) {
        this.cleannessRating = cleannessRating;
    }

    public int getFriendlinessRating() {
        return friendlinessRating;
    }

    public void setFriendlinessRating(int friendlinessRating) {
        this.friendlinessRating = friendlinessRating;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
