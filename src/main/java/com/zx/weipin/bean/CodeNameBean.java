/*
 * Plain pair of a code name and value; unlike the response beans, it extends no base class.
 */
package com.zx.weipin.bean;

public class CodeNameBean {

	private String CodeName;

	private String codeValue;

	public String getCodeName() {
		return CodeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeName(String codeName) {
		CodeName = codeName;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

}
