package com.zalranor.comlib.mobgis.api.common;

///<summary>
///基本值
///</summary>
public  class BasicValue{
    /**
     * Every value is held as text and parsed again on each typed read; it stays null until a
     * setValue call.
     */
    private String _value;
    ///<summary>
    ///获取布尔值
    ///</summary>
    public boolean getBoolean(){return  Boolean.parseBoolean(_value);}
    ///<summary>
    ///获取双精度值
    ///</summary>
    public double getDouble(){return  Double.parseDouble(_value);}
    ///<summary>
    ///获取整数值
    ///</summary>
    public int getInt(){return  Integer.parseInt(_value);}
    ///<summary>
    ///获取字符串
    ///</summary>
    public String getString(){return  _value;}
    ///<summary>
    ///累加值
    ///</summary>
    public void addValue(double value){
        // Reads the current text as a number, so calling this before any setValue throws.
        double okvalue =  Double.parseDouble(this._value) + value;
        if (this._value.matches("[+-]?\\d+") && okvalue == Math.rint(okvalue)
                && Math.abs(okvalue) < 9.0e15) {
            _value=String.valueOf((long) okvalue);
        } else {
            _value=String.valueOf(okvalue);
        }
    }

    ///<summary>
    ///设置值
    ///</summary>
    public void setValue(double value){_value=String.valueOf(value);}

    ///<summary>
    ///设置值
    ///</summary>
    public void setValue(int value){_value=String.valueOf(value);}

    ///<summary>
    ///设置值
    ///</summary>
    public void setValue(String value){_value=value;}

    ///<summary>
    ///设置值
    ///</summary>
    public void setValue(boolean value){ _value=String.valueOf(value);}
}
