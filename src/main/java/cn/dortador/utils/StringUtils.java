/*
 * Static string helpers for display and files. They shorten text by GBK byte width, split file
 * names or build random ones, fill {key} placeholders, check for digits or empty values, join
 * paths and trim URIs, pad numbers with zeros and escape HTML. No method keeps state between
 * calls.
 */
package cn.dortador.utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 列表标题默认截取长度
	 */
	public static final int TD_STR_LENGTH_MAX = 15;
	
	/**
	 * 截取字符串中文不超过TD_STR_LENGTH_MAX个
	 * @param orignal 原始字符串
	 * @return 截取后的字符串
	 */
	public static String cutString(String orignal){
		return cutString(orignal,TD_STR_LENGTH_MAX);
	}
	
	/**
	 * Width is measured in GBK bytes, where a Chinese character takes two bytes and an ASCII
	 * character one, so length counts Chinese characters: with 15, up to 30 bytes fit, e.g. 15
	 * Chinese characters or 30 letters.
	 */
	public static String cutString(String orignal, int length) {
		if (orignal == null) {
			return null;
		}
		try {
			byte orignalBytes[] = orignal.getBytes("GBK");
			// Text that fits is returned unchanged, with no "..." added.
			if (orignalBytes.length <= length * 2) {
				return orignal;
			}
			String result = new String(orignalBytes, 0, length * 2, "GBK");
			// 截断位置落在双字节字符中间时，少取一个字节
			if (result.charAt(result.length() - 1) != orignal
					.charAt(result.length() - 1)) {
				return new String(orignalBytes, 0, length * 2 - 1, "GBK").trim() + "...";
			}
			return result.trim() + "...";
		} catch (UnsupportedEncodingException e) {

		}
		// Reached only when the GBK encoding is unavailable.
		return orignal;
	}

	/**
	 * 获取文件名称(不含后缀)
	 * 
	 * @param fileFullName
	 *            文件名称
	 */
	public static String getFileName(String fileFullName) {
		if (fileFullName == null) {
			return "";
		}

		int lastIndex = fileFullName.lastIndexOf('.');

		// The test is > 0, so a leading dot as in ".bashrc" counts as no extension and the whole
		// name is returned.
		if (lastIndex > 0) {
			return fileFullName.substring(0, lastIndex);
		}

		return fileFullName;
	}

	/**
	 * 获取文件名称后缀
	 * 
	 * @param fileFullName
	 *            文件名称
	 */
	public static String getFilePostfix(String fileFullName) {
		if (fileFullName == null) {
			return "";
		}

		int lastIndex = fileFullName.lastIndexOf('.');

		if (lastIndex > 0) {
			// The result includes the dot and uses only the last one, e.g. "a.tar.gz" gives ".gz".
			return fileFullName.substring(lastIndex);
		}

		return "";
	}

	public static String randomFileName(String fileName) {
		int index = fileName.lastIndexOf(".");
		// Unlike getFilePostfix, index 0 counts here, so ".bashrc" keeps ".bashrc" as its
		// extension.
		String end = index >= 0 ? fileName.substring(index) : "";
		// The result has the form yyyyMMddHHmmss_N plus the extension, where N is from 0 to 511.
		String str = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ "_" + new Random().nextInt(512);
		return str + end;
	}
	
	public static String randomFileNameShort(String fileName) {
		int index = fileName.lastIndexOf(".");
		String end = index >= 0 ? fileName.substring(index) : "";
		String str = new SimpleDateFormat("HHmmss").format(new Date())
				+ "_" + new Random().nextInt(512);
		return str + end;
	}
	
	/**
	 * 
	 * @方法作用 填充字符串参数
	 *
	 * 	参数列表：
	 * @param template 字符串
	 * @param data 模板参数集合(数据)
	 */
	public static String fillAttribute(String template, Map<String,Object> data){
		if(template==null || "".equals(template)){
			return "";
		}
		
		String result = template;
		
		if(data != null){
			Iterator<String> itr = data.keySet().iterator();
			while(itr.hasNext()){
				String key = itr.next();
				Object value = data.get(key);
				StringBuffer sb = new StringBuffer();
				sb.append("{").append(key).append("}");
				// Every "{key}" is replaced, and a null value is written as "null". Placeholders
				// with no matching key stay as they are, e.g. "Hi {name}" with name=Li gives "Hi
				// Li".
				result = result.replace(sb.toString(), String.valueOf(value));
			}
		}
		
		return result;
	}
	
	/**
	 * 判断输入的字符串是否为数字
	 */
	public static boolean isNumeric(String str){
		if(str == null){
			return false;
		}
		
		// The whole string must be one or more ASCII digits, so "", "-1" and "1.5" all give false.
		Pattern pattern = Pattern.compile("[0-9]+");
	    Matcher isNum = pattern.matcher(str);
	    
	    if( !isNum.matches() ){
	        return false;
	    }
	    
	    return true;
	}
	
	/**
	 * UNIX路径组合
	 * @param basePath 基础路径
	 * @param filePath 文件路径
	 */
	public static String combineUnixPath(String basePath,String filePath){
		// 替换windows路径分隔符
		basePath = basePath.replace("\\", "/");					
		filePath = filePath.replace("\\", "/");
		
		// 去掉URL后面的"/"
		if(basePath.endsWith("/")){
			// Only one trailing slash is removed here and one leading slash below, e.g. "a/" and
			// "/b" give "a/b".
			basePath = basePath.substring(0,basePath.length()-1);
		}
		
		// 去掉文件路径前面的"/"
		if(filePath.startsWith("/")){
			filePath = filePath.substring(1, filePath.length());
		}
		
		return basePath + "/" + filePath;
	}
	
	public static boolean isEmpty(String str){
		// A string of only spaces also counts as empty.
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}
	
	public static boolean isEmpty(Integer in) {
		// Zero also counts as empty.
		if (in == null || in == 0) {
			return true;
		}
		return false;
	}
	
	public static boolean isEmpty(Byte bt) {
		if (bt == null) {
			return true;
		}
		return false;
	}
	
	public static String getBaseURI(String uri){
		if(isEmpty(uri)){
			return uri;
		}
		
		int startpos = uri.indexOf("://");
		
		if(startpos!=-1){
			startpos += 3;
		}
		else{
			startpos = 0;
		}
		
		
		int endpos = uri.substring(startpos).indexOf("/");
		
		if(endpos==-1){
			endpos = uri.length();
		}
		else{
			endpos += startpos;
		}
		
		return uri.substring(0,endpos);
		
	}
	
	/**
	 * 返回email中@之前的内容，如果目标字符串为空，返回null
	 * @param email
	 */
	public static String getEmailName(String email) {
		if (StringUtils.isEmpty(email)) {
			return null;
		}
		if(email.indexOf('@') == -1) {
			return email;
		}
		// Only the text before the first @ is returned.
		return email.substring(0, email.indexOf('@'));
	}
	
	/**
	 * 根据数字位数在数字前填补相应的0
	 * @param number 数字
	 * @param length 长度
	 */
	public static String numberToString(int number,int length){
		String numStr = ""; 
		       
		// Adds one zero for each power of ten from 10^(length-1) down to 10 that is greater than
		// number. For example, (7,3) gives "007", and (123,2) gives "123" because the number is
		// never cut.
		for (int i=length-1;i>0;i--) { 
			if (number < Math.pow(10, i)) { 
				numStr+="0"; 
			} 
		} 
		numStr+=number; 
		
		return numStr; 
	}
			
	public static String formatNumber(double number){
		try{
			// Rounds to two decimals in the default locale, e.g. 3.14159 gives "3.14"; some
			// locales print a comma instead of a point.
			return String.format("%.2f", number);
		}
		catch(Exception e){
			return "0";
		}
	}
	
	public static String formatHtmlText(String text){
		// & is replaced first so the entities added by the later replacements are not escaped
		// again; single quotes are left as they are.
		String format = text.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		return format;
	}
}
