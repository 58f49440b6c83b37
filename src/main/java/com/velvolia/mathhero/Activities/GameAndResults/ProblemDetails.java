/*
 * Holds one problem's two operands, question text, correct and user answers, outcome flags and
 * answer time. It can be sent through an Android Parcel and rebuilt on the other side. The fields
 * are filled by setters after the no-argument constructor, or read back from a Parcel by the
 * private constructor. The parcel write and read must use the same field order. getScore and
 * getBonusPoints derive points from isRight and the answer time.
 */
package com.velvolia.mathhero.Activities.GameAndResults;

import android.os.Parcel;
import android.os.Parcelable;

public class ProblemDetails implements Parcelable {
    /** The two numbers in the problem. */
    private String num1, num2;
    private String correctAnswer, question;
    private String userAnswer;

    /**
     * Each outcome flag is stored on its own and nothing here keeps them exclusive; both scoring
     * methods read only isRight.
     */
    private boolean isRight, isWrong, isSkipped;
    /**
     * getBonusPoints reads this on a scale where a value of 10000 or more earns no bonus.
     */
    private int timeTakenToAnswer;

    /**
     * Leaves the strings null, the flags false and the time 0 until the setters fill them.
     */
    public ProblemDetails() {}

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is num1, num2, question, correctAnswer, userAnswer, the three flags,
        // then the time. The private Parcel constructor must read in exactly this order, or the
        // values land in the wrong fields.
        dest.writeString(num1);
        dest.writeString(num2);
        dest.writeString(question);
        dest.writeString(correctAnswer);
        dest.writeString(userAnswer);
        // Each boolean goes out as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeByte((byte) (isWrong ? 1 : 0));
        dest.writeByte((byte) (isSkipped ? 1 : 0));
        dest.writeInt(timeTakenToAnswer);
    }

     /**
      * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
      * Parcel.
      */
     public static final Parcelable.Creator<ProblemDetails> CREATOR = new Parcelable.Creator<ProblemDetails>() {
        @Override
        public ProblemDetails createFromParcel(Parcel in) {
           return new ProblemDetails(in);
        }

        @Override
        public ProblemDetails[] newArray(int size) {
           return new ProblemDetails[size];
        }
     };

     private ProblemDetails(Parcel in) {
        num1 = in.readString();
        num2 = in.readString();
        question = in.readString();
        correctAnswer = in.readString();
        userAnswer = in.readString();
        isRight = in.readByte()!=0;
        isWrong = in.readByte()!=0;
        isSkipped = in.readByte()!=0;
        timeTakenToAnswer = in.readInt();
    }




    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public void setSkipped(boolean isSkipped) {
        this.isSkipped = isSkipped;
    }

    public int getTimeTakenToAnswer() {
        return timeTakenToAnswer;
    }
    public void setTimeTakenToAnswer(int timeTakenToAnswer) {
        this.timeTakenToAnswer = timeTakenToAnswer;
    }

    public int getScore() {
        int score = 0;
        // A right answer is worth a flat 20 whatever the time; skipped or wrong answers give 0.
        if (isRight) score = 20;
        return score;
    }

    public int getBonusPoints() {
        int score = 0;
        if (isRight) {
            int time = getTimeTakenToAnswer();
            // Example: a time of 3500 gives 6500, which becomes 6 after division; a time of 12000
            // gives -2000, clamped to 0.
            score = 10000 - time;

            if (score < 0) score = 0;

            // Integer division truncates, so 9999 becomes 9 and anything under 1000 becomes 0; a
            // negative time can push the result above 10.
            score /= 1000;
        }
        return score;
    }

    @Override
    public String toString() {
        // The question text is not included in this string.
        return "ProblemDetails [num1=" + num1 + ", num2=" + num2
                + ", correctAnswer=" + correctAnswer + ", userAnswer="
                + userAnswer + ", isRight=" + isRight + ", isWrong=" + isWrong
                + ", isSkipped=" + isSkipped + ", timeTakenToAnswer="
                + timeTakenToAnswer + "]";
    }

}
