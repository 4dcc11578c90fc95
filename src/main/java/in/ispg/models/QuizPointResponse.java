package in.ispg.models;

public class QuizPointResponse {

    /**
     * Fields are public as well as having accessors, so writes can bypass the setters.
     */
    public Integer QuizID;
    public Integer Points;
    public Range Range;
    public String Result;

    /**
     * @return The QuizID
     */
    public Integer getQuizID() {
        return QuizID;
    }

    /**
     * @param QuizID The QuizID
     */
    public void setQuizID(Integer QuizID) {
        this.QuizID = QuizID;
    }

    /**
     * @return The Points
     */
    public Integer getPoints() {
        return Points;
    }

    /**
     * @param Points The Points
     */
    public void setPoints(Integer Points) {
        this.Points = Points;
    }

    /**
     * @return The Range
     */
    public Range getRange() {
        return Range;
    }

    /**
     * @param Range The Range
     */
    public void setRange(Range Range) {
        this.Range = Range;
    }

    /**
     * @return The Result
     */
    public String getResult() {
        return Result;
    }

    /**
     * @param Result The Result
     */
    public void setResult(String Result) {
        this.Result = Result;
    }

    /**
     * Package-private and non-static. Code outside this package cannot name the type that getRange
     * returns, and each Range needs an enclosing QuizPointResponse.
     */
    class Range {
        public Integer Start;
        public Integer End;

        public Integer getStart() {
            return Start;
        }

        public void setStart(Integer start) {
            this.Start = start;
        }

        public Integer getEnd() {
            return End;
        }

        public void setEnd(Integer end) {
            this.End = end;
        }
    }
}
