/*
 * Randomized tests of PelbeliaGenerateQuestions over 400 draws each. getMCQs gives four options
 * and then the correct value, with that value once among the options at a varying position.
 * getQuizQuestion gives "a op b" text whose answer must be the exact result, exactly one option
 * equal to it, and all four operators seen.
 */
package pelbelia.scratchcash.utilities;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelbelia.scratchcash.vo.PelbeliaQuestionObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PelbeliaGenerateQuestionsTest {
    private final PelbeliaGenerateQuestions generator = new PelbeliaGenerateQuestions();

    @Test
    public void answerStandsOnceAmongFourNonNegativeOptionsAtARandomPlace() {
        Set<Integer> places = new HashSet<>();
        // Correct values run from 0, so options must stay non-negative even when the answer is
        // zero.
        for (int i = 0; i < 400; i++) {
            final int correct = i;
            ArrayList<Integer> options = generator.getMCQs(correct);
            assertEquals(5, options.size());
            // Index 4 is not an option but the correct value itself, appended after the four
            // choices.
            assertEquals(correct, (int) options.get(4));
            assertEquals(1, options.subList(0, 4).stream().filter(o -> o == correct).count());
            assertTrue(options.stream().allMatch(o -> o >= 0));
            places.add(options.indexOf(correct));
        }
        // Over the draws the answer must land at every one of the four option positions.
        assertEquals(4, places.size());
    }

    @Test
    public void eachQuestionsAnswerIsItsOperationsExactResult() {
        // matches() needs the whole text to be digits, one non-digit operator and digits, with no
        // spaces.
        Pattern pattern = Pattern.compile("(\\d+)(\\D)(\\d+)");
        Set<String> operators = new HashSet<>();
        for (int i = 0; i < 400; i++) {
            PelbeliaQuestionObject question = generator.getQuizQuestion();
            Matcher matcher = pattern.matcher(question.getQuestion());
            assertTrue(matcher.matches());
            int a = Integer.parseInt(matcher.group(1));
            int b = Integer.parseInt(matcher.group(3));
            operators.add(matcher.group(2));
            int answer = Integer.parseInt(question.getAnswer());
            // For example "12/5" allows 17, 7 or 60, and -1 fills the division slot because 12 is
            // not a multiple of 5.
            assertTrue(Arrays.asList(a + b, a - b, a * b, a % b == 0 ? a / b : -1).contains(answer));
            assertEquals(1, Arrays.asList(question.getOptA(), question.getOptB(), question.getOptC(), question.getOptD())
                    .stream().filter(question.getAnswer()::equals).count());
        }
        assertEquals(4, operators.size());
    }
}
