/*
 * Holds a list of Circles and a list of Operators. Both start empty, and the getters return the
 * stored lists themselves, not copies.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.ArrayList;
import java.util.List;

public class CircleAndOperator {


    private List<Circles> circles = new ArrayList<Circles>();
        private List<Operators> operators = new ArrayList<Operators>();


    public void setCircles(List<Circles> Circles){
        this.circles=Circles;
    }

    public void setOperators(List<Operators> Operators){
        this.operators=Operators;
    }
        public List<Circles> getCircles(){
            return this.circles;

        }

        public List<Operators> getOperators(){
            return this.operators;

        }



}
