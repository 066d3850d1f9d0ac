/*
 * Keeps a process-wide table that maps each page alias to its PageInfo, built on first use by
 * reading the asset page.json as a JSON array through Gson. Callers then open pages by alias.
 * Fragments and dialogs are created reflectively from the stored class name, and activities are
 * started through an Intent. Each open method first checks that the alias exists and that its type
 * matches, and otherwise logs and returns without acting. reloadPages and parsePages add to the
 * same map, so a later entry replaces an earlier one with the same alias.
 */
package app.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.os.Bundle;

import app.util.IoUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 *
 * @Description: 页面管理
 */
public class PageManager {

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly
	 * constructed manager.
	 */
	private volatile static PageManager instance;

	/**
	 * Application context captured at load time; openActivity uses it to name the target
	 * component's package.
	 */
	private Context appContext;
	/**
	 * Keyed by nameAlias; entries are only added or replaced, never removed.
	 */
	private Map<String, PageInfo> pages = new HashMap<String, PageInfo>();

	private PageManager() {
		initPages(App.getInstance(), "page.json");
	}

	public static PageManager getInstance() {
		if (null == instance) {
			synchronized (PageManager.class) {
				if (null == instance) {
					instance = new PageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Exceptions from reading or parsing are printed and swallowed, so construction never fails
	 * and the table keeps whatever was added before the error.
	 */
	private void initPages(Context context, String pageFile) {
		try {
			appContext = context.getApplicationContext();
			String pages = readAsset(appContext, pageFile);
			parsePages(pages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines are joined without separators, which JSON tolerates because newlines there are only
	 * whitespace. On a read error the text gathered so far, possibly empty, is returned.
	 */
	private String readAsset(Context context, String pageFile) {
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(pageFile));
			reader = new BufferedReader(inputStreamReader);
			String mLine;
			while ((mLine = reader.readLine()) != null) {
				builder.append(mLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(reader);
			IoUtils.closeQuietly(inputStreamReader);
		}
		return builder.toString();
	}

	public BaseFragment createFragment(String nameAlias) {
		return createFragmentWithArgs(nameAlias, null);
	}

	/**
	 * Returns null when the alias is unknown, is not a fragment, or its class cannot be loaded or
	 * built through its no-argument constructor. Args are attached only when non-null.
	 */
	public BaseFragment createFragmentWithArgs(String nameAlias, Bundle args) {
		try {
			PageInfo page = pages.get(nameAlias);
			if (page == null) {
				LogUtil.e("Page:" + nameAlias + " is null");
				return null;
			}
			if (!page.getType().equals("fragment")) {
				LogUtil.e("This method only can access by fragment--> Page:" + nameAlias);
				return null;
			}

			Class<?> classObj = Class.forName(page.getClazz());
			BaseFragment mBaseFragment =(BaseFragment) classObj.newInstance();
			if (args != null) {
				mBaseFragment.setArguments(args);
			}
			return mBaseFragment;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("Fragment.error:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Unlike the open methods this does no type check, so it resolves any alias; it gives null for
	 * an unknown alias or a class that is not found.
	 */
	public Class<?> getPageClass(String nameAlias) {
		PageInfo page = pages.get(nameAlias);
		if (page == null) {
			LogUtil.e("Page:" + nameAlias + " is null");
			return null;
		}
		Class<?> clazz = null;
		try {
			clazz = Class.forName(page.getClazz());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clazz;
	}

	/**
	 * Merges another asset into the same table: matching aliases are replaced and the rest remain.
	 */
	public void reloadPages(String pageFileAssets) {
		try {
			appContext = App.getInstance();
			String pages = readAsset(appContext, pageFileAssets);
			parsePages(pages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openPage(Context srcContext, String pageAlias, Bundle args) {
		// A mode of -1 means the caller sets no flags, so openActivity picks its defaults.
		openActivity(srcContext, pageAlias, args, -1);
	}

	public void openActivity(Context srcContext, String pageAlias, Bundle args, int mode) {
		if (srcContext==null) {
			return ;
		}
		PageInfo page = pages.get(pageAlias);
		if (page == null) {
			LogUtil.e("Page:" + pageAlias + " is null");
			return;
		}

		if (!page.getType().equals(PageInfo.PAGE_TYPE_ACTIVITY)) {
			LogUtil.e("This method only can access by activity--> Page:" + pageAlias);
			return;
		}

		Intent intent = new Intent();
		// Caller flags replace the defaults entirely.
		if (-1 != mode) {
			intent.setFlags(mode);
		} else {
			// Starting from a non-Activity context such as the application requires
			// FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also removes activities already in that task.
			if (!(srcContext instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
		}

		// Resolves the class name within the application's package rather than the package of
		// srcContext.
		intent.setClassName(appContext, page.getClazz());
		if (args != null) {
			intent.putExtras(args);
		}
		try {
			srcContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.e("openPage--> e:" + e);
		}
	}

	public void openDialog(Context srcContext, String pageAlias, Bundle args) {
		if (srcContext==null) {
			return ;
		}
		PageInfo page = pages.get(pageAlias);
		if (page == null) {
			LogUtil.e("Page:" + pageAlias + " is null");
			return;
		}

		if (!page.getType().equals(PageInfo.PAGE_TYPE_DIALOG)) {
			LogUtil.e("This method only can access by dialog--> Dialog:" + pageAlias);
			return;
		}

		try {
			Class<?> clazz = Class.forName(page.getClazz());
			Object dialog = null;
			// With args the class needs a public (Context, Bundle) constructor, otherwise a
			// (Context) one; for example, openDialog(ctx, alias, null) runs new X(ctx).
			if (args != null) {
				dialog = clazz.getConstructor(new Class[]{Context.class,
						Bundle.class}).newInstance(new Object[]{srcContext,
						args});
			} else {
				dialog = clazz.getConstructor(new Class[]{Context.class}).newInstance(
						new Object[]{srcContext});
			}
			// An instance that is not a Dialog is created but never shown.
			if ((dialog instanceof Dialog)) {
				((Dialog) dialog).show();
			} else {
				LogUtil.e("openDialog--> e:Dialog未继承BaseDialog");
			}
		} catch (Exception e) {
			LogUtil.e("openDialog--> e:" + e);
		}
	}

	public void openPayment(Context srcContext) {
		openPaymentPage(srcContext, null);
	}

	public void openPaymentPage(Context srcContext, Bundle bundle) {
		if (srcContext==null) {
			return ;
		}
		PageInfo pageInfo = pages.get("Payment");
		if (pageInfo == null) {
			LogUtil.e("Page:Payment is null");
			return;
		}
		// The fixed alias Payment may be declared as either a dialog or an activity; any other
		// type does nothing.
		if (PageInfo.PAGE_TYPE_DIALOG.equals(pageInfo.getType())) {
			openDialog(srcContext, "Payment", bundle);
		} else if (PageInfo.PAGE_TYPE_ACTIVITY.equals(pageInfo.getType())) {
			openPage(srcContext, "Payment", bundle);
		}
	}

	public void parsePages(String pageInfoStr) {
		Gson gson = new Gson();
		// Gson maps each object's type, nameAlias and clazz keys onto the same-named fields; with
		// a duplicate alias the last one in the array wins.
		PageInfo[] pageinfos = gson.fromJson(pageInfoStr, PageInfo[].class);
		for (PageInfo pageinfo : pageinfos) {
			pages.put(pageinfo.getNameAlias(), pageinfo);
		}
	}
}
