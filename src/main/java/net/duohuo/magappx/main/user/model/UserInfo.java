/*
 * Plain profile holder: head and name have only getters, sign, sex and birth also have setters,
 * and year, month and day are bare public fields.
 */
package net.duohuo.magappx.main.user.model;

public class UserInfo {
    public int year, month, day, selectedTagCount;
    public String head, name, sign, sex, birth;

    public String getHead() { return head; }
    public String getName() { return name; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }
    public int getSelectedTagCount() { return selectedTagCount; }
}
