/*
 * Names who starts a transfer; storage accepts blaze powder and buckets only from PLAYER.
 */
package art.arcane.pepsied.inventory;

public enum TransferSource {
    PLAYER,
    HOPPER,
    AUTOMATION
}
