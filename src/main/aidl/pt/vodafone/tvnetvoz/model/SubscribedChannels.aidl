package pt.vodafone.tvnetvoz.model;

parcelable SubscribedChannels;
