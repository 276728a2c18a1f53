/*
 * Works out a selector program's progress from a list of imprints, where each non-empty imprint is
 * one step and empty ones are skipped. inferNextSelectorSlot walks past the completed steps to
 * find where the program resumes. resolve counts the steps from that slot onward and picks the
 * first as the next step.
 */
package art.arcane.pepsied.selector;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public record SelectorProgramView(
    int totalStepCount,
    int nextSelectorSlot,
    @Nullable SelectorImprint nextStep
) {
    /**
     * Stops right after the last completed step: for [A, empty, B, C] with 2 done it passes A, the
     * empty slot and B, then returns 3. Negative counts return 0, and counts past the last step
     * return the list size.
     */
    public static int inferNextSelectorSlot(List<SelectorImprint> selectorImprints, int completedStepCount) {
        int remainingCompletedSteps = Math.max(0, completedStepCount);
        int nextSelectorSlot = 0;
        while (nextSelectorSlot < selectorImprints.size() && remainingCompletedSteps > 0) {
            if (!selectorImprints.get(nextSelectorSlot).isEmpty()) {
                remainingCompletedSteps--;
            }
            nextSelectorSlot++;
        }
        return Math.min(nextSelectorSlot, selectorImprints.size());
    }

    /**
     * For [A, empty, B, C] with 2 done and slot 3, it finds C, giving total 2 + 1 = 3, next slot 3
     * and next step C. With no step left, the next slot is the list size and the next step is
     * null.
     */
    public static SelectorProgramView resolve(List<SelectorImprint> selectorImprints, int completedStepCount, int nextSelectorSlot) {
        int clampedCompletedStepCount = Math.max(0, completedStepCount);
        int clampedNextSelectorSlot = Math.max(0, Math.min(nextSelectorSlot, selectorImprints.size()));

        int remainingStepCount = 0;
        SelectorImprint resolvedNextStep = null;
        int resolvedNextSelectorSlot = selectorImprints.size();
        for (int slot = clampedNextSelectorSlot; slot < selectorImprints.size(); slot++) {
            SelectorImprint imprint = selectorImprints.get(slot);
            if (imprint.isEmpty()) {
                continue;
            }
            remainingStepCount++;
            if (resolvedNextStep == null) {
                resolvedNextStep = imprint;
                resolvedNextSelectorSlot = slot;
            }
        }

        return new SelectorProgramView(
            clampedCompletedStepCount + remainingStepCount,
            resolvedNextSelectorSlot,
            resolvedNextStep
        );
    }

    public boolean hasAnySteps() {
        return this.totalStepCount > 0;
    }

    public boolean hasNextStep() {
        return this.nextStep != null;
    }

    @Nullable
    public SelectorImprint nextStep() {
        return this.nextStep;
    }
}
