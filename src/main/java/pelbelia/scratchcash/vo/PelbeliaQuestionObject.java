package pelbelia.scratchcash.vo;

import java.util.ArrayList;

/**
 * One quiz question: the text, the four shown options (indexes 0-3 of the list from
 * PelbeliaGenerateQuestions.getMCQs) and the answer (index 4).
 */
public class PelbeliaQuestionObject {
    private String question;
    private ArrayList<Integer> options;

    public PelbeliaQuestionObject(String question, ArrayList<Integer> options) {
        this.question = question;
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptA() {
        return String.valueOf(options.get(0));
    }

    public String getOptB() {
        return String.valueOf(options.get(1));
    }

    public String getOptC() {
        return String.valueOf(options.get(2));
    }

    public String getOptD() {
        return String.valueOf(options.get(3));
    }

    public String getAnswer() {
        return String.valueOf(options.get(4));
    }
}
