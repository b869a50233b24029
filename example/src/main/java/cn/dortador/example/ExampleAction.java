/*
 * Example Struts action that shows the framework hooks. preExecute stamps the request start time
 * and postExecute logs the action name and stores it where getLastAction reads it back. save
 * validates the name and sets an operation message, and login puts the name into the session key
 * that LoginChecker tests to guard secret. The getters expose config, loader and shared-storage
 * values to the view.
 */
package cn.dortador.example;

import cn.dortador.base.MessageType;
import cn.dortador.base.action.PostExecutable;
import cn.dortador.base.action.PreExecutable;
import cn.dortador.base.annotation.Authority;
import cn.dortador.base.memory.ContextStorage;
import cn.dortador.base.memory.StaticStorage;
import cn.dortador.utils.ContextUtils;
import cn.dortador.utils.DateTimeUtils;
import cn.dortador.utils.PropertyConfigureUtils;
import cn.dortador.utils.StringUtils;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExampleAction extends ActionSupport implements PreExecutable, PostExecutable {
	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(ExampleAction.class);

	private static final String LAST_ACTION_KEY = "example.lastAction";

	private Short count;

	private String name;

	private String startTime;

	@Override
	public void preExecute() {
		// The context value "now" must be a Date, or the cast throws ClassCastException before any
		// action method runs.
		startTime = DateTimeUtils.FormatTime((Date) ContextStorage.getContextValue("now"));
	}

	@Override
	public void postExecute() {
		// This is the configured action name, so the value read back by getLastAction is the name
		// of the last action to complete.
		String action = ActionContext.getContext().getActionInvocation().getProxy().getConfig().getName();
		log.info("postExecute: " + action + " started at " + startTime);
		StaticStorage.setStaticValue(LAST_ACTION_KEY, action);
	}

	public String save() {
		// An empty name sets a validation-failed message and returns INPUT. Otherwise a success
		// message is set and the custom "saved" result is returned.
		if (StringUtils.isEmpty(name)) {
			ContextUtils.setOpMessage(MessageType.VALIDATE_FAILED, "名称不能为空");
			return INPUT;
		}
		ContextUtils.setOpMessage("已保存：" + name);
		return "saved";
	}

	public String login() {
		// LoginChecker passes only when this session value is non-null, so a login with no name
		// does not authorise secret.
		ActionContext.getContext().getSession().put(LoginChecker.USER_KEY, name);
		return SUCCESS;
	}

	@Authority
	public String secret() {
		return SUCCESS;
	}

	/**
	 * Every call throws, which gives a way to exercise the exception path.
	 */
	public String fail() {
		throw new IllegalStateException("fail on purpose");
	}

	public String getUploadDir() {
		return PropertyConfigureUtils.getString("upload.dir");
	}

	public String getLoaded() {
		return StaticStorage.getStaticString(ExampleLoader.LOADED_KEY);
	}

	public String getLastAction() {
		return StaticStorage.getStaticString(LAST_ACTION_KEY);
	}

	public String getOpMessage() {
		return ContextUtils.getOpString();
	}

	public Object getUser() {
		return ActionContext.getContext().getSession().get(LoginChecker.USER_KEY);
	}

	public Short getCount() {
		return count;
	}

	public void setCount(Short count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}
}
