/*
 * Turns each xUtils HTTP response string into an object of the requested generic type with
 * fastjson; the before-request and after-request hooks do nothing.
 */
package android.core.compat.bean;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class CustomResponseParser implements ResponseParser<String> {
	@Override
	public void beforeRequest(UriRequest request) {
	}

	@Override
	public void afterRequest(UriRequest request) {
	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) {
		Object resultObject = JSON.parseObject(result, resultType);
		return resultObject;
	}
}
