package androidx.core.app;

/**
 * The app's JobIntentService: background work queued with enqueueWork and run in onHandleWork.
 */
public abstract class CllJobIntentService extends JobIntentService {
}
