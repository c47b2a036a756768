/*
 * Holds one HCITariffResult; with @Since(1.16) on both the class and the field, a Gson instance
 * built via setVersion with a value below 1.16 excludes them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceResult_TariffSearch extends HCIServiceResult {

  @Since(1.16)
  @Expose
  private HCITariffResult trfRes;

  public HCITariffResult getTrfRes() {
    return trfRes;
  }

  public void setTrfRes(HCITariffResult trfRes) {
    this.trfRes = trfRes;
  }
}
