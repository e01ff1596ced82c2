package pt.vodafone.tvnetvoz.model;

parcelable ScheduledRecording;
