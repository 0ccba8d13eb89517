#!/usr/bin/env bash
# Adds to MODULE/excluded-sources.txt every first-commit file that fails to compile, until the module compiles.
# usage: build/shrink.sh MODULE
set -u
m=$1
cd "$(dirname "$0")/.."
for i in $(seq 1 30); do
  mvn -B -o compile -pl "$m" > "/tmp/shrink-$m.log" 2>&1 && { echo "$m compiles after $i rounds"; exit 0; }
  new=$(grep -a ERROR "/tmp/shrink-$m.log" | grep -aoE "$m/target/src-main/[^:\[ ]+\.(kt|java)" | sed "s|.*/target/src-main/||; s/[$]/?/g" | sort -u)
  if [ -z "$new" ]; then echo "errors outside src-main:"; grep -a ERROR "/tmp/shrink-$m.log" | head -20; exit 1; fi
  echo "$new" >> "$m/excluded-sources.txt"
  sort -u -o "$m/excluded-sources.txt" "$m/excluded-sources.txt"
  echo "round $i: $(echo "$new" | wc -l) more, $(wc -l < "$m/excluded-sources.txt") excluded"
done
