package jobs

/** A running job that its owner's set tracks. */
interface JobHandle
