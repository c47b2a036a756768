package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

/**
 * Request carrying a single rating, which is null until setRating is called.
 */
@Since(1.16)
public class HCIServiceRequest_RatingStore extends HCIServiceRequest {
	
	@Expose
	@Since(1.16)
	private HCIRating rating;

	/**
	 * @return the rating
	 */
	public HCIRating getRating() {
		return rating;
	}

	/**
	 * @param rating the rating to set
	 */
	public void setRating(HCIRating rating) {
		this.rating = rating;
	}
}
