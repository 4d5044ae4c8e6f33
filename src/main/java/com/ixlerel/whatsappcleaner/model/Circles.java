/*
 * Pairs a circle code with its name; toString returns just the name, which is null until set.
 */
package com.ixlerel.whatsappcleaner.model;

public class Circles {

    private String circle_name;

    private Integer circle_code;


    public Integer getCircleCode(){

        return circle_code;
    }


    public String getCirlceName(){

        return circle_name;
    }
public void setCircleCode(Integer CircleCode){
                this.circle_code = CircleCode;
    }

    public void setCircleName(String CircleName){
        this.circle_name = CircleName;
    }

    @Override
        public String toString(){
            return this.circle_name;
        }

}
