package android.core.compat.bean;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

/**
 * Envelope of every server answer: a status code (compared with MessageCodes) and the result,
 * kept as text so callers can parse it again into their own beans. xUtils turns the body into
 * this class through CustomResponseParser.
 */
@HttpResponse(parser = CustomResponseParser.class)
public class ResponseBean implements Serializable {
	private int status;
	/**
	 * fastjson writes a nested object or array here as its JSON text.
	 */
	private String result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
