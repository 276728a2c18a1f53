/*
 * Static holders for the active platform access and ingredient validation service, which shared
 * code reads and startup code swaps in. Until bootstrap runs, platformAccess is the placeholder
 * from PlatformAccess.unknown(), whose delegate factory throws.
 */
package art.arcane.pepsied;

import art.arcane.pepsied.api.PlatformAccess;
import art.arcane.pepsied.validation.BrewingIngredientValidationService;
import art.arcane.pepsied.validation.VanillaBrewingIngredientValidationService;

import java.util.Objects;

/**
 * Service provider initialization
 */
public final class BrewQueueServices {
    private static PlatformAccess platformAccess = PlatformAccess.unknown();
    private static BrewingIngredientValidationService ingredientValidationService = new VanillaBrewingIngredientValidationService();

    private BrewQueueServices() {}

    /**
     * Must run before shared code asks platformAccess for a brewing stand delegate, or that call
     * throws; a null access throws NullPointerException instead.
     */
    public static void bootstrap(PlatformAccess access) {
        platformAccess = Objects.requireNonNull(access, "access");
    }

    public static PlatformAccess platformAccess() {
        return platformAccess;
    }

    public static BrewingIngredientValidationService ingredientValidationService() {
        return ingredientValidationService;
    }

    /**
     * Replaces the vanilla-based default; a null service throws NullPointerException before
     * assignment, so the previous service stays in place.
     */
    public static void setIngredientValidationService(BrewingIngredientValidationService service) {
        ingredientValidationService = Objects.requireNonNull(service, "service");
    }
}
