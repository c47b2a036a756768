/*
 * Gson-mapped remark record: a type from HCIRemarkType, a code, three text fields of different
 * lengths, a link, a journey id and three integer fields, all marked @Expose. Initializers match
 * each @DefaultValue, so a new remark has type U, prio 0, icoX -1 and sIdx 0. Accessors only read
 * and replace fields, with no checks.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import com.google.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCIRemark {

	// Hinweistyp
	@DefaultValue("U")
	@Expose
	private HCIRemarkType type = HCIRemarkType.U;
	// Hinweistypschlüssel
	@Expose
	private String code;
	// Ranking
	@DefaultValue("0")
	@Expose
	private Integer prio = 0;
	// Index der Grafik
	@DefaultValue("-1")
	@Expose
	private Integer icoX = -1;
	// Kurztext
	@Expose
	private String txtS;
	// Normaltext
	@Expose
	private String txtN;
	// Langtext
	@Expose
	private String txtL;
	// Url für weitere Informationen zu einer Remark.
	@Expose
	private String url;
	// ID of Journey to which this remark is related.
	@Expose
	private String jid;
	@DefaultValue("0")
	@Expose
	@Extension({"DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a"})
	private Integer sIdx = 0;

	/**
	 * Returns U unless a setter or JSON input replaced it; setType also accepts null, which this
	 * getter then returns.
	 */
	public HCIRemarkType getType() {
		return type;
	}

	public void setType(HCIRemarkType type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getPrio() {
		return prio;
	}

	public void setPrio(Integer prio) {
		this.prio = prio;
	}

	public Integer getIcoX() {
		return icoX;
	}

	public void setIcoX(Integer icoX) {
		this.icoX = icoX;
	}

	public String getTxtS() {
		return txtS;
	}

	public void setTxtS(String txtS) {
		this.txtS = txtS;
	}

	public String getTxtN() {
		return txtN;
	}

	public void setTxtN(String txtN) {
		this.txtN = txtN;
	}

	public String getTxtL() {
		return txtL;
	}

	public void setTxtL(String txtL) {
		this.txtL = txtL;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	/**
	 * The accessor pair uses a lower-case s after get and set, matching the field name sIdx.
	 */
	public Integer getsIdx() {
		return sIdx;
	}

	public void setsIdx(Integer sIdx) {
		this.sIdx = sIdx;
	}

}
