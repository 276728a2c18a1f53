// Stand-in for SpongePowered Mixin: the callback handed to @Inject handlers.
package org.spongepowered.asm.mixin.injection.callback;

import java.util.concurrent.CancellationException;

/**
 * Unlike real Mixin's CallbackInfo, implements no Cancellable interface and lacks getId.
 */
public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void cancel() {
        if (!this.cancellable) {
            throw new CancellationException("The call " + this.name + " is not cancellable.");
        }
        this.cancelled = true;
    }
}
