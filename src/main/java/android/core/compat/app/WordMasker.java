/*
 * Holds a static, mutable map from lower-case words and e-mail domain suffixes to masked
 * replacement text. No code in this class applies the map, so how the keys are matched against
 * text is left to callers.
 */
package android.core.compat.app;

import java.util.HashMap;
import java.util.Map;

public class WordMasker {
	/**
	 * HashMap keeps no iteration order, so callers that apply entries one after another get no
	 * fixed order; a key put twice keeps only its last value.
	 */
	public static Map<String, String>  replacements = new HashMap<String, String>();
	static {
	    replacements.put("snap",      "s**p");
		replacements.put("facebook",  "f***k");
		// Key and value both keep their surrounding spaces, so this entry matches only the word
		// between spaces, and the masked text keeps those spaces.
		replacements.put(" kik ",     " k** ");
		replacements.put("whatapp",   "w**p");
		replacements.put("fuck",      "f**k");
		replacements.put("dick",      "d**k");
		replacements.put("whatsapp",  "w**p");
		replacements.put("instagram", "i***m"); 
		replacements.put("wechat",    "w***t");
		replacements.put("telegram",  "t***m");

		replacements.put("@gmail.com",    "*****");
		replacements.put("@hotmail.com",  "*****");
		replacements.put("@msn.com",      "*****");   
		replacements.put("@yahoo.com",    "*****");
		replacements.put("@aim.com",      "*****");
		replacements.put("@mail.com",     "*****");
		replacements.put("@walla.com",    "*****");
		replacements.put("@inbox.com",    "*****");
		replacements.put("@126.com",      "*****");
		replacements.put("@163.com",      "*****");
		replacements.put("@sina.com",     "*****");
		replacements.put("@21cn.com",     "*****");
		replacements.put("@sohu.com",     "*****");
		replacements.put("@tom.com",      "*****");
		replacements.put("@qq.com",       "*****");
		replacements.put("@etang.com",    "*****");
		replacements.put("@eyou.com",     "*****");
		replacements.put("@56.com",       "*****");
		replacements.put("@chinaren.com", "*****");
		replacements.put("@sogou.com",    "*****");
		replacements.put("@citiz.com",    "*****");
		replacements.put("@inbox.com",    "*****");
		replacements.put("@live.com",     "*****");
	}
}
