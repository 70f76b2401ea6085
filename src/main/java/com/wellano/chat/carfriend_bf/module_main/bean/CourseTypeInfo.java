/*
 * Holds four display strings for a course: its name, its duration and two prices. They can be set
 * together through the four-argument constructor or one by one through setters.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

/**
 * @desp: 课程的类型信息
 */

public class CourseTypeInfo {

    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 课程时长
     */
    private String courseTime;
    /**
     * 课程价格
     */
    private String coursePrePrice;
    /**
     * 课程原价
     */
    private String courseCurPrice;

    /**
     * Leaves all four fields null until the setters are called.
     */
    public CourseTypeInfo() {
    }

    /**
     * Both prices are Strings, so swapping the coursePrePrice and courseCurPrice arguments still
     * compiles but stores them the wrong way round.
     */
    public CourseTypeInfo(String courseName, String courseTime, String coursePrePrice, String courseCurPrice) {
        this.courseName = courseName;
        this.courseTime = courseTime;
        this.coursePrePrice = coursePrePrice;
        this.courseCurPrice = courseCurPrice;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCoursePrePrice() {
        return coursePrePrice;
    }

    public void setCoursePrePrice(String coursePrePrice) {
        this.coursePrePrice = coursePrePrice;
    }

    public String getCourseCurPrice() {
        return courseCurPrice;
    }

    public void setCourseCurPrice(String courseCurPrice) {
        this.courseCurPrice = courseCurPrice;
    }

    @Override
    public String toString() {
        // Renders e.g. CourseTypeInfo{courseName='A', courseTime='1h', coursePrePrice='5',
        // courseCurPrice='4'}; a null field prints as 'null' inside the quotes.
        return "CourseTypeInfo{" +
                "courseName='" + courseName + '\'' +
                ", courseTime='" + courseTime + '\'' +
                ", coursePrePrice='" + coursePrePrice + '\'' +
                ", courseCurPrice='" + courseCurPrice + '\'' +
                '}';
    }
}
