/*
 * Holds one draw row as plain strings: date, time, draw number and six prizes. Each value is
 * stored and returned by its own setter and getter, with no checking or conversion.
 */
package com.rensalia.app;

/**
 * One draw row of the result lists: its date, time, draw number and six prizes.
 */
public class item_model {

    /**
     * Every field stays null until its setter is called, and a getter returns null before that.
     */
    private String date;
    private String time;
    /**
     * The draw number is kept as text, so it is shown and compared exactly as it was set.
     */
    private String draw_no;
    /**
     * The prizes are text too, so a value such as 012345 keeps its leading zero.
     */
    private String prize1;
    private String prize2;
    private String prize3;
    private String prize4;
    private String prize5;
    private String prize6;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDraw_no() {
        return draw_no;
    }

    public void setDraw_no(String draw_no) {
        this.draw_no = draw_no;
    }

    public String getPrize1() {
        return prize1;
    }

    public void setPrize1(String prize1) {
        this.prize1 = prize1;
    }

    public String getPrize2() {
        return prize2;
    }

    public void setPrize2(String prize2) {
        this.prize2 = prize2;
    }

    public String getPrize3() {
        return prize3;
    }

    public void setPrize3(String prize3) {
        this.prize3 = prize3;
    }

    public String getPrize4() {
        return prize4;
    }

    public void setPrize4(String prize4) {
        this.prize4 = prize4;
    }

    public String getPrize5() {
        return prize5;
    }

    public void setPrize5(String prize5) {
        this.prize5 = prize5;
    }

    public String getPrize6() {
        return prize6;
    }

    public void setPrize6(String prize6) {
        this.prize6 = prize6;
    }
}
