/*
 * Produces random arithmetic quiz items. getQuizQuestion picks one of four operations, chooses
 * operands so the answer is a non-negative whole number, and hands that answer to getMCQs. getMCQs
 * returns five entries: four shuffled options with the answer at a random index from 0 to 3, and
 * the answer again at index 4 so callers can check a pick.
 */
package pelbelia.scratchcash.utilities;

import pelbelia.scratchcash.vo.PelbeliaQuestionObject;

import java.util.ArrayList;
import java.util.Random;

public class PelbeliaGenerateQuestions {

    private Random random;

    public PelbeliaGenerateQuestions() {
        random = new Random();
    }

    /**
     * The initial values 0 to 4 are placeholders. Slots 0 to 3 other than the answer's are all
     * overwritten with distractors, and slot 4 with the answer.
     */
    public ArrayList<Integer> getMCQs(int correct) {
        ArrayList<Integer> options = new ArrayList<Integer>();
        options.add(0);
        options.add(1);
        options.add(2);
        options.add(3);
        options.add(4);
        int correctPosition = random.nextInt(4);
        options.set(correctPosition, correct);
        for (int i = 0; i <= 3; i++) {
            if (i != correctPosition) {
                // nextInt(2)+1 is always 1 or 2, so one of the two branches below runs for every
                // distractor slot.
                int choice = random.nextInt(2);
                choice += 1;
                if (choice == 1) {
                    // Adds 1 to 10 to the answer, so this value is always larger than it.
                    int opt = random.nextInt(10) + 1 + correct;
                    while (opt == correct) {
                        opt = random.nextInt(10) + 1 + correct;
                    }
                    options.set(i, opt);
                } else if (choice == 2) {
                    // Takes 1 to 10 below the answer and flips a negative result to positive. With
                    // answer 3 and an offset of 6, this gives -3 and then 3, which equals the
                    // answer and is redrawn from 2 to 6.
                    int opt = correct - (random.nextInt(10) + 1);
                    if (opt < 1 && opt != 0) {
                        opt = -opt;
                    }
                    while (opt == correct) {
                        opt = random.nextInt(5) + 2;
                    }
                    // Results of 0 or 1 are replaced by a value from 2 to 6 that is not the
                    // answer.
                    if (opt == 0 || opt == 1) {
                        opt = random.nextInt(5) + 2;
                        while (opt == correct) {
                            opt = random.nextInt(5) + 2;
                        }
                    }
                    options.set(i, opt);
                }
            }
        }
        options.set(4, correct);
        return options;
    }

    public PelbeliaQuestionObject getQuizQuestion() {
        int val1 = 0;
        int val2 = 0;
        int result = 0;
        String symbol = "";
        // The four labels select the operation: 0 sums, 1 subtracts, 2 multiplies and 3 divides.
        // The operator character comes from a char code.
        int label = random.nextInt(4);
        if (label == 0) {
            symbol = "" + ((char) 43);
            val1 = random.nextInt(150) + 1;
            val2 = random.nextInt(150) + 1;
            result = val1 + val2;
        } else if (label == 1) {
            symbol = "" + ((char) (41 + 4));
            // val1 is 6 to 155 and val2 is 1 to val1, so the difference is 0 to 154 and never
            // negative.
            val1 = random.nextInt(150) + 6;
            val2 = random.nextInt(val1) + 1;
            result = val1 - val2;
        } else if (label == 2) {
            symbol = "" + ((char) (40 + 175));
            val1 = random.nextInt(25) + 1;
            val2 = random.nextInt(25) + 1;
            result = val1 * val2;
        } else if (label == 3) {
            symbol = "" + ((char) (47 + 200));
            ArrayList<Integer> factors = new ArrayList<Integer>();
            // Draws val1 from 4 to 250 and collects its factor pairs (i, val1/i) while i < val1/i.
            // For 12 this gives [2,6,3,4]; for 16 it gives [2,8,4,4], so 4 is twice as likely. A
            // prime leaves the list empty and triggers a redraw.
            do {
                val1 = random.nextInt(247) + 4;
                int i = 2;
                int j = val1;
                while (i < j) {
                    if (val1 % i == 0) {
                        factors.add(i);
                        j = val1 / i;
                        factors.add(j);
                    }
                    i = i + 1;
                }
            } while (factors.size() == 0);

            val2 = factors.get(random.nextInt(factors.size()));
            // val2 is a proper factor, so the division is exact.
            result = val1 / val2;
        }
        // Operands and operator are joined without spaces.
        String question = "" + val1 + symbol + val2;
        return new PelbeliaQuestionObject(question, getMCQs(result));
    }
}
