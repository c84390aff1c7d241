package com.huawei.phoneservicepublic.model;

import java.io.Serializable;

/**
 * The received product information is saved in this class
 */
public final class ProductInfo implements Serializable {

    /**
     *  Serial ID
     */
    private static final long serialVersionUID = 3530168807079572397L;

    /**
     *产品信息中的第一个字段，可为产品号或者产品标题
     */
    private String title;
    
    /**
     *产品信息中额外的字段，包含可选产品号 和可选产品标题
     */
    private String[] options;
    
    /**
     *产品型号
     */
    private String model;
    
    /**
     *产品序列号
     */
    private String serial;
    
    /**
     *产品类型
     */
    private String type;
    
    /**
     *购买日期
     */
    private String date;
    
    /**
     *品牌
     */
    private String brand;

    /**
     * get title string
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * set title string
     * @param title The title to set.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Store the optional productId and Title.
     * @param option1 The option1 to set.
     * @param option2 The option2 to set.
     */
    public void setOptions(final String option1, final String option2) {
        // Always stores a two-element array. Either entry may be null.
        this.options = new String[]{option1, option2};
    }

    /**
     * Get product information model string
     * @return Returns the model.
     */
    public String getModel() {
        return this.model;
    }

    /**
     * Set product information model string
     * @param aModel The model to set.
     */
    public void setModel(final String aModel) {
        this.model = aModel;
    }

    /**
     * Get the product information serial number
     * @return Returns the serial.
     */
    public String getSerial() {
        return serial;
    }

    /**
     * Set the product information serial number
     * @param serial The serial to set.
     */
    public void setSerial(final String serial) {
        this.serial = serial;
    }

    /**
     * Get the product information type string
     * @return Returns the type.
     */
    public String getType() {
        return type;
    }

    /**
     * Set the product information type
     * @param type The type to set.
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Get the product information date string
     * @return the Returns the date.
     */
    public String getDate() {
        return date;
    }

    /**
     * Set the product information date
     * @param date The date to set.
     */
    public void setDate(final String date) {
        // Stored as given. The date text is never parsed or checked here.
        this.date = date;
    }
    /**
     * set product information display Brand
     * 
	 * @param mBrand The brand to set.
	 */
	public void setBrand(String mBrand) {
		brand = mBrand;
	}
    
    /**
     * Get optional titles
     * @return The str array
     */
    public String[] getOptions() {
        // Valid only after setOptions. Before that, options is null and clone() throws. The clone
        // keeps callers from replacing entries in the stored array.
        return options.clone();
    }
    
    /**
     * Brand as last passed to setBrand, or null if it was never set.
     */
    public String getBrand() {
		return brand;
	}
}
